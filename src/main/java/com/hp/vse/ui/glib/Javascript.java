package com.hp.vse.ui.glib;

/**
 * Helper class for javascript within a gadget.
 *
 */
public final class Javascript {
    
    /* ***********************************/
    /* 			Public Methods			 */
    /* ***********************************/

  /** 
   * Encode a String for use in a JavaScript string literal. Characters below
   * 0x10, characters in the range 0x80-0xff and the characters \ " ' &lt; &gt;
   * are written as \x hex escapes; all other characters are kept as they are.
   *
   * @param string String to be encoded
   * @return Encoded String, or the argument itself if it is null or empty.
   */
  public static String encode(String string)
  {
      // All the following are not allowed in javascript strings:
      //     ", ', <, >, \ (which is obvious in java as its the escape char for java)
      final String	needToEncode	= "\\\"'<>"; //$NON-NLS-1$
      // Null and empty input are returned unchanged.
      if ((string == null) || (string.length() == 0))
      {
          return string;
      }
      StringBuffer buff = new StringBuffer(string.length());
      for (int i = 0; i < string.length(); i++)
      {
          char ch = string.charAt(i);
          // Below 0x10, toHexString gives a single digit, so "\x0" pads the escape to two digits.
          // For example, a tab (0x09) becomes "\x09".
          if (ch < 0x10) // html parameter values can generally not contain ascii control chars
          {
              buff.append("\\x0"); //$NON-NLS-1$
              buff.append(Integer.toHexString(ch));
          }
          else if (needToEncode.indexOf(ch) >= 0 || (ch >= 0x80 && ch <= 0xff))
          {
              buff.append("\\x"); //$NON-NLS-1$
              buff.append(Integer.toHexString(ch));
          }
          else
          {
              buff.append(ch);
          }
      }
      return buff.toString();
  }
  
}
