package com.hp.vse.ui.conditions;

import com.hp.vse.ui.glib.Javascript;

/*================================================================*/
/** This Javascript Condition is used to present a set of instructions
* in the WS&M area (Workspace Manager frame).
*/
public class UpdateSIMTitles implements Condition
{
   String title;
   String subTitle;

   /*================================================================*/
   /** Constructor with the title and subtitle to set.
    */
   public UpdateSIMTitles( String title, String subTitle )
   {
      this.title = title;
      this.subTitle = subTitle;
   }

   /*****************************************************************/
   /** Emit condition expression.
    *  @return Executable javascript fragment
    */
   public String emit()
   {
      StringBuffer buffer = new StringBuffer();
      // Emits a comma expression that calls both setters for their side effects and evaluates to
      // true, so as a condition it never blocks.
      buffer.append( "MxPortalWorkspaceSetTitleHtml('" );
      buffer.append( Javascript.encode( title ));
      buffer.append( "'), " );
      buffer.append( "MxPortalWorkspaceSetSubtitleHtml('" );
      buffer.append( Javascript.encode( subTitle ));
      buffer.append( "'), " );
      // Example: "A" and "B" give MxPortalWorkspaceSetTitleHtml('A'),
      // MxPortalWorkspaceSetSubtitleHtml('B'), true.
      buffer.append( "true" );
      return buffer.toString();
   }
}
