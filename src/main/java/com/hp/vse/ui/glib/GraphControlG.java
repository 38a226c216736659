package com.hp.vse.ui.glib;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Gadget with pan and zoom buttons plus view start and view end fields
 * for a graph.
 */
@SuppressWarnings("nls")
class GraphControlG extends Gadget
{
  /**
   * All four calendars stay null until set, and every pan and zoom check needs all four to be
   * non-null.
   */
  private Calendar myViewStart ;
  private Calendar myViewEnd ;
  private Calendar myAvailableStart ;
  private Calendar myAvailableEnd ;

  /**
   * Field initializers run after the Gadget constructor returns, so getContext() and getName() are
   * already usable here. setZoomButtons() fills row 0, columns 0 to 3.
   */
  private LayoutG myLayout = new LayoutG ( getContext(),
                                           getName() + "_layout",
                                           4, false) ;
  private ButtonGroupG myPaneZoom ;
  private ButtonG leftButton, rightButton, zoomInButton, zoomOutButton ;
   
  /**
   * Constructor
   * 
   * @param context
   * @param name
   */
  GraphControlG ( Context context, String name )
  {
    super ( context, name ) ;
    // Each button's action is "<name>.move=<dir>". update() acts on the values left, right, in and
    // out.
    myPaneZoom = new ButtonGroupG( context,
                                   name + "_buttonGroup") ;
    leftButton = new ButtonG( context,
                                      name + "_leftB",
                                      ButtonG.Type.GENERIC, name + ".move=left", "<< ") ;
    rightButton = new ButtonG( context,
                                       name + "_rightB",
                                       ButtonG.Type.GENERIC, name + ".move=right", " >>") ;
    zoomInButton = new ButtonG( context,
                                        name + "_zoomInB",
                                        ButtonG.Type.GENERIC, name + ".move=in", "++") ;
    zoomOutButton = new ButtonG( context,
                                         name + "_zoomOutB",
                                         ButtonG.Type.GENERIC, name + ".move=out", "--") ;
    myPaneZoom.addButton(leftButton) ;
    myPaneZoom.addButton(rightButton) ;
    myPaneZoom.addButton(zoomInButton) ;          
    myPaneZoom.addButton(zoomOutButton) ;
    
    myPaneZoom.setAlign( Alignment.LEFT );
  }
  
  /**
   * Reads the view start and end fields and places them
   * with their labels into the layout.
   * 
   */
  void setZoomButtons() {
    StringG str =  new StringG(getContext(), getName() +
                               "_sStr",
                              "ViewStart") ;
    TextEditG startViewG = new TextEditG( getContext(),
                                          getName() + "_viewS",
                                          "\u00a0", 6, 6) ;
     // An empty field keeps the current view start. A non-numeric value makes new Long throw
     // NumberFormatException.
     String s = startViewG.getValue() ;
    if (s != null && s.length() != 0) {
      long l = new Long(s).longValue();
      myViewStart = Calendar.getInstance();
      myViewStart.setTimeInMillis( l );
    }
    // Writes the start in use back as milliseconds, so the field shows what the view actually
    // uses.
    startViewG.setValue( "" + myViewStart.getTimeInMillis() ) ;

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
    endViewG.setValue( "" + myViewEnd.getTimeInMillis() ) ;

      // Row 0 holds the start label, the start field, the end label and the end field, in that
      // order.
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
    // The buttons come before the layout in the output.
    myPaneZoom.emit( out );
    myLayout.emit( out );
  }
  
  /**
   * Enables the buttons the view allows and renders them.
   */
  public NodeList getNodeList(Document document) {
    // Each button is enabled only when its move would change the view. Only the button group is
    // returned here; the layout is written by emit().
    if ( canPaneLeft() ) {
      leftButton.setDisabled( false );
    } else {
      leftButton.setDisabled( true );
    }
    if ( canPaneRight() ) {
    	rightButton.setDisabled( false );
    } else {
    	rightButton.setDisabled( true );
    }
    if ( canXZoomIn() ) {
    	zoomInButton.setDisabled( false );
    } else {
    	zoomInButton.setDisabled( true );
    }
    if ( canXZoomOut() ) {
    	zoomOutButton.setDisabled( false );
    } else {
    	zoomOutButton.setDisabled( true );
    }
    return myPaneZoom.getNodeList(document);
  }

  /**
   * Sets the time range the view may move in.
   */
  void setAvailable(Date start, Date end) {
    myAvailableStart = Calendar.getInstance();
    myAvailableStart.setTime(start);
    myAvailableEnd = Calendar.getInstance();
    myAvailableEnd.setTime(end);
  }

  /**
   * Restores the view kept by the last post, moves it as the pressed button
   * asks, and keeps it for the next post. Without a view the whole
   * available range is shown.
   */
  void update() {
    // The view is carried between posts as two millisecond strings. Both must be non-empty to be
    // used, and a non-numeric one makes parseLong throw.
    String start = get("viewStart");
    String end = get("viewEnd");
    if (start != null && start.length() > 0 && end != null && end.length() > 0) {
      setViewStart(new Date(Long.parseLong(start)));
      setViewEnd(new Date(Long.parseLong(end)));
    } else if (myViewStart == null || myViewEnd == null) {
      // setViewStart(Calendar) clones, so the in-place edits in setView() never change the
      // available range. If no range was given, the view stays null.
      setViewStart(myAvailableStart);
      setViewEnd(myAvailableEnd);
    }
    String move = get("move");
    // Each move is checked again against its can* test, so a stale press of a disabled button does
    // nothing.
    if (isViewSetForControl() && move != null) {
      if (move.equals("left") && canPaneLeft()) moveXLeft();
      if (move.equals("right") && canPaneRight()) moveXRight();
      if (move.equals("in") && canXZoomIn()) zoomXIn();
      if (move.equals("out") && canXZoomOut()) zoomXOut();
    }
    set("move", "");
    if (isViewSetForControl()) {
      set("viewStart", "" + myViewStart.getTimeInMillis());
      set("viewEnd", "" + myViewEnd.getTimeInMillis());
    }
  }

  /* Sets the view to start..end, kept inside the available range. */
  private void setView(long start, long end) {
    // Shifts the window back inside the available range and keeps its width where it fits. With an
    // available range of 0..100, a request for 90..130 gives 60..100. A request for -10..150,
    // wider than the range, gives 0..100.
    long width = end - start;
    start = Math.max(start, myAvailableStart.getTimeInMillis());
    end = Math.min(start + width, myAvailableEnd.getTimeInMillis());
    start = Math.max(end - width, myAvailableStart.getTimeInMillis());
    myViewStart.setTimeInMillis(start);
    myViewEnd.setTimeInMillis(end);
  }

  /**
   * Zoom in is always offered once the view is set. A view narrower than 4 ms has a quarter of 0,
   * so zooming in leaves it unchanged.
   */
  boolean canXZoomIn() {
    if ( isViewSetForControl() ) {
      return true ;
    }
    return false ;
  }
  
  /**
   * Zoom out is offered only while the view stops short of the available range on at least one
   * side.
   */
  boolean canXZoomOut() {
    if ( isViewSetForControl() &&
            (myViewStart.getTimeInMillis() > myAvailableStart.getTimeInMillis()
            || myViewEnd.getTimeInMillis() < myAvailableEnd.getTimeInMillis() ) ) {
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
  
  /**
   * Pans by one full width. Near the end, setView() stops the window flush with the end: with an
   * available range of 0..100, a view of 50..80 becomes 70..100.
   */
  void moveXRight() {
    long width = myViewEnd.getTimeInMillis() - myViewStart.getTimeInMillis();
    setView(myViewStart.getTimeInMillis() + width, myViewEnd.getTimeInMillis() + width);
  }
  
  void moveXLeft() {
    long width = myViewEnd.getTimeInMillis() - myViewStart.getTimeInMillis();
    setView(myViewStart.getTimeInMillis() - width, myViewEnd.getTimeInMillis() - width);
  }

  /* Halves the view about its centre. */
  void zoomXIn() {
    // Integer division by 4, so 0..100 becomes 25..75.
    long quarter = (myViewEnd.getTimeInMillis() - myViewStart.getTimeInMillis()) / 4;
    setView(myViewStart.getTimeInMillis() + quarter, myViewEnd.getTimeInMillis() - quarter);
  }

  /* Doubles the view about its centre. */
  void zoomXOut() {
    // Each side is clipped on its own rather than through setView(), so near an edge the view
    // grows less than double. With an available range of 0..100, a view of 10..50 becomes 0..70.
    long half = (myViewEnd.getTimeInMillis() - myViewStart.getTimeInMillis()) / 2;
    long start = Math.max(myViewStart.getTimeInMillis() - half, myAvailableStart.getTimeInMillis());
    long end = Math.min(myViewEnd.getTimeInMillis() + half, myAvailableEnd.getTimeInMillis());
    myViewStart.setTimeInMillis(start);
    myViewEnd.setTimeInMillis(end);
  }
  
  
  /**
   * Used to get the time for the start of this history view.
   * @return time value for view start of history chart.
   */
  public Date getViewStart() {
    // Returns null while the view start is unset.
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
    // Returns a clone, so a caller cannot move the view by editing the result.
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
      // Stores a clone, because setView() and zoomXOut() change the view calendars in place.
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

  /**
   * Every can* test and every move depends on this being true.
   */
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
