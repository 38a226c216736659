package com.hp.vse.ui.glib;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Gadget with pan and zoom buttons plus view start and view end fields
 * for a graph.
 */
@SuppressWarnings("nls")
class GraphControlG extends Gadget
{
  private Calendar myViewStart ;
  private Calendar myViewEnd ;
  private Calendar myAvailableStart ;
  private Calendar myAvailableEnd ;

  private LayoutG myLayout = new LayoutG ( getContext(),
                                           getName() + "_layout",
                                           4, false) ;
  private ButtonGroupG myPaneZoom ;
   
  /**
   * Constructor
   * 
   * @param context
   * @param name
   */
  GraphControlG ( Context context, String name )
  {
    super ( context, name ) ;
    myPaneZoom = new ButtonGroupG( context,
                                   name + "_buttonGroup") ;
    ButtonG leftButton = new ButtonG( context,
                                      name + "_leftB",
                                      ButtonG.Type.SUBMIT, "", "<< ") ;
    if ( canPaneLeft() ) {
      leftButton.setDisabled( false );
    } else {
      leftButton.setDisabled( true );
    }
    ButtonG rightButton = new ButtonG( context,
                                       name + "_rightB",
                                       ButtonG.Type.SUBMIT, "", " >>") ;
    if ( canPaneRight() ) {
    	rightButton.setDisabled( false );
    } else {
    	rightButton.setDisabled( true );
    }
    ButtonG zoomInButton = new ButtonG( context,
                                        name + "_zoomInB",
                                        ButtonG.Type.SUBMIT, "", "++") ;
    if ( canXZoomIn() ) {
    	zoomInButton.setDisabled( false );
    } else {
    	zoomInButton.setDisabled( true );
    }
    ButtonG zoomOutButton = new ButtonG( context,
                                         name + "_zoomOutB",
                                         ButtonG.Type.SUBMIT, "", "--") ;
    if ( canXZoomOut() ) {
    	zoomOutButton.setDisabled( false );
    } else {
    	zoomOutButton.setDisabled( true );
    }
    myPaneZoom.addButton(rightButton) ;
    myPaneZoom.addButton(zoomInButton) ;          
    myPaneZoom.addButton(zoomOutButton) ;
    myPaneZoom.addButton(leftButton) ;         
    
    myPaneZoom.setAlign( Alignment.LEFT );
  }
  
  /**
   * Reads the view start and end fields and places them
   * with their labels into the layout.
   * 
   */
  void setZoomButtons() {
    StringG str =  new StringG(getContext(), getName() +
                               "_viewS",
                              "ViewStart") ;
    TextEditG startViewG = new TextEditG( getContext(),
                                          getName() + "_viewS",
                                          "\u00a0", 6, 6) ;
     String s = startViewG.getValue() ;
    if (s != null && s.length() != 0) {
      long l = new Long(s).longValue();
      myViewStart = Calendar.getInstance();
      myViewStart.setTimeInMillis( l );
    }
    startViewG.setValue( "" + myViewStart.getTime() ) ;

    StringG x_centerStr = new StringG(getContext(),
                                       getName() + "_xStr",
                                       "X_Center") ; 
    TextEditG endViewG = new TextEditG( getContext(),
                                        getName() + "_pane",
    								      "\u00a0", 6, 6 ) ;
    s = endViewG.getValue() ;
    if (s != null && s.length() != 0) {
      long l = new Long(s).longValue();
      myViewEnd = Calendar.getInstance();
      myViewEnd.setTimeInMillis( l );
    }
    endViewG.setValue( "" + myViewEnd.getTime() ) ;

      myLayout.setCell( 0, 0, str ) ;
      myLayout.setCell( 0, 1, startViewG ) ;
      myLayout.setCell( 0, 2, x_centerStr ) ;
      myLayout.setCell( 0, 3, endViewG ) ;
  }

  /* (non-Javadoc)
   * @see com.hp.vse.ui.glib.Gadget#emit(com.hp.vse.ui.glib.GadgetWriter)
   */
  @Override
  public void emit(GadgetWriter out) throws IOException {
    myPaneZoom.emit( out );
    myLayout.emit( out );
  }
  
  boolean canXZoomIn() {
    if ( isViewSetForControl() &&
            (myViewStart.getTimeInMillis() > myAvailableStart.getTimeInMillis()
            || myViewEnd.getTimeInMillis() < myAvailableEnd.getTimeInMillis() ) ) {
      return true ;
    }
    return false ;
  }
  
  boolean canXZoomOut() {
    if ( isViewSetForControl() &&
            (myViewStart.getTimeInMillis() < myAvailableStart.getTimeInMillis()
            || myViewEnd.getTimeInMillis() > myAvailableEnd.getTimeInMillis() ) ) {
      return true ;
    }
    return false ;
  }
  
  boolean canPaneLeft() {
    if ( isViewSetForControl() &&
             myViewStart.getTimeInMillis() > myAvailableStart.getTimeInMillis() ) {
      return true ;
    }
    return false ;
  }
  
  boolean canPaneRight() {
    if ( isViewSetForControl() &&
            myViewEnd.getTimeInMillis() < myAvailableEnd.getTimeInMillis() ) {
      return true ;
    }
    return false ;
  }
  
  void moveXRight() {
    
  }
  
  void moveXLeft() {
    
  }
  
  
  /**
   * Used to get the time for the start of this history view.
   * @return time value for view start of history chart.
   */
  public Date getViewStart() {
    Date retval = null ;
    if ( myViewStart  != null) {
      retval = myViewStart.getTime() ;
    }
    return retval ;
  }

  /**
   * Used to get the time for the end of this history view.
   * @return time value for view end of history chart.
   */
  public Date getViewEnd() {
    Date retval = null ;
    if ( myViewEnd  != null) {
      retval = myViewEnd.getTime();
    }
    return retval;
  }

  /**
   * Used to set the time for the start of this history view.
   * @param start time value for view start of history chart.
   */
  public void setViewStart( Date start ) {
    if ( start == null ) {
      myViewStart  = null ;  
    } else {
      myViewStart  =  Calendar.getInstance() ;
      myViewStart.setTime( start ) ;
    }
  }

  /**
   * Used to set the time for the end of this history view.
   * @param end time value for view end of history chart.
   */
  public void setViewEnd ( Date end ) {
   if ( end == null ) {
     myViewEnd  = null ;    
   } else {
     myViewEnd  = Calendar.getInstance() ;
     myViewEnd.setTime( end ) ;
   }
 }

  /**
   * Used to get the time for the start of this history view.
   * @return time value for view start of history chart.
   */
  public Calendar getViewStartCal() {
    Calendar  retval = null ;
    if ( myViewStart  != null) {
      retval = (Calendar) myViewStart.clone() ;
    }
    return retval ;
  }

  /**
   * Used to get the time for the end of this history view.
   * @return time value for view end of history chart.
   */
  public Calendar getViewEndCal() {
    Calendar retval = null ;
    if ( myViewEnd  != null) {
      retval = (Calendar) myViewEnd.clone() ;
    }
    return retval;
  }

  /**
   * Used to set the time for the start of this history view.
   * @param start time value for view start of history chart.
   */
  public void setViewStart(Calendar start) {
    if ( start == null ) {
      myViewStart  = null ;  
    } else {
      myViewStart  = (Calendar) start.clone() ;
    }
  }

  /**
   * Used to set the time for the end of this history view.
   * @param end time value for view end of history chart.
   */
  public void setViewEnd(Calendar end) {
   if ( end == null ) {
     myViewEnd  = null ;    
   } else {
     myViewEnd  = (Calendar) end.clone() ;
   }
 }

  private boolean isViewSetForControl() {
     if ( myViewStart != null 
             && myViewEnd != null        
             && myAvailableStart != null
             && myAvailableEnd  != null ) {
       return true ;
     }
     return false ;
  }
  
}
