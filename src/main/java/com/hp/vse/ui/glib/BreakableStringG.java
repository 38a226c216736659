package com.hp.vse.ui.glib;

import java.util.StringTokenizer;

public class BreakableStringG extends StringG {

   /***
    * the characters at which line breaks are acceptable. A token consisting
    * of a single one of these characters gets no extra word break; every
    * other token is followed by a word break.
    */
   private final String breakChars;

/***
  * the longest token before a line break must be inserted.
  */
   private final int maxBreakLength;

/****************************************************************************
 * constructor
 * @param context  the context
 * @param name the name of the string to create
 * @param str  the string to turn into HTML automatically broken at acceptable 
 *             points.
 * @param delim a string of characters at which line breaks are
 *              acceptable. See the field comment for further details.
 * @param maxLength the longest run of characters without a word break;
 *                  zero or less means no limit.
 * @precondition str != null
 ***************************************************************************/

   public BreakableStringG(Context context, String name, String str,
         String delim, int maxLength) {
      // The text starts empty and is built up piece by piece through append.
      super(context, name, "");
      assert (str != null) : "Cannot break null string.";
      breakChars = delim;
      maxBreakLength = maxLength;

      // Without break characters, the whole string is one token and is broken only by length.
      if ((breakChars == null) || (breakChars.length()  == 0)) {
         breakToken(str);
      } else {
         // Delimiters are returned as tokens of their own, so they stay in the output text.
         StringTokenizer parser = new StringTokenizer(
               str, breakChars, true);
         while (parser.hasMoreElements()) {
            breakToken(parser.nextToken());
         }

      } 
   }


/****************************************************************************
 * append the token, split into pieces no longer than the maximum break
 * length, each followed by a conditional word break.
 * @param token the string to break
 ***************************************************************************/

   protected void breakToken(String token) {

      String t = token;
      if (maxBreakLength > 0) {
         // For example, with a maximum of 4, "abcdefghij" becomes "abcd", break, "efgh", break,
         // "ij", break.
         while (t.length() > maxBreakLength) {
            append(t.substring(0, maxBreakLength));
            // The remaining text here is longer than the maximum, which is at least one, so a
            // break is always added.
            addConditionalWordBreak(t);
            t = t.substring(maxBreakLength);
         }
      }
      append(t);
      addConditionalWordBreak(t);
   }


/****************************************************************************
 * insert a word break unless the token indicated is a single word break
 * character of the breakable string.
 * @param token a string, possibly a token of some more complex string
 ***************************************************************************/

   protected void addConditionalWordBreak(String token) {
      // Only a token that is exactly one of the break characters skips the break; the line can
      // already wrap there.
      if ( (breakChars == null) || (breakChars.length() == 0) ||
            (token.length() > 1) || (breakChars.indexOf(token) < 0) ) {
         addWordBreak();
      }
   }
}
