package com.hp.vse.ui.glib;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class from anything gadget (be it presentation only or application
 * specific (get it?). One of the key functions of a gadget is to render itself
 * to a gadget writer. Other gadgets can then insert themselves into the
 * gadgetwriter in the order they deem appropriate, or decide on the fly to
 * render differently, or ignore the request to render.
 */
public abstract class Gadget implements GadgetInterface
{
    protected static final String VALIGN_TOP = "top";

    protected static final String NO_WRAP = "nowrap";

    public static final String COLOR_STYLE = "color";
    public static final String DISABLED_COLOR = "#999999";
    public static final String DISABLED = "disabled";

    protected static final String TYPE_HELP = "help";

    protected static final String CLASS_HINT = "hint-text";

    protected static final String CLASS_REQUIRED = "required-text";

    protected static final String NBSP = "\u00a0";

    private static final String AUTO_NAME_PREFIX = "g-";
    /**
     * Last generated name index, shared by all gadgets and read or written only while holding
     * nameIndexSemaphore.
     */
    private static int nameIndex;
    private static final Object nameIndexSemaphore = new Object();

    private String name;
    private Context context;

    private static final String DEFAULT_TRUNCATION_MARKER = "...";

    /**
     * Used by callers to specify whether they want something aligned left or
     * right, and for rows, top or bottom, with regards to what other elements
     * are in the same row or column.
     */
    public static final class Alignment
    {
        private final String name;

        private Alignment(String inName)
        {

            name = inName;
        }

        public String toString()
        {
            return name;
        }

        public static final Alignment LEFT = new Alignment("left");
        public static final Alignment RIGHT = new Alignment("right");
        public static final Alignment TOP = new Alignment("top");
        public static final Alignment BOTTOM = new Alignment("bottom");
        public static final Alignment CENTER = new Alignment("center");
        public static final Alignment MIDDLE = new Alignment("middle");
        public static final Alignment ABSMIDDLE = new Alignment("absmiddle");
    }

    /**
     * Constructor. The gadget is added to the context's list of gadgets.
     * A name is generated when none is given.
     *
     * @param context the context the gadget belongs to
     * @param name    that uniquely identifies this gadget
     */
    public Gadget(Context context, String name)
    {
        super();

        // Assertions may be disabled at runtime, so a null context can still get past this line;
        // it then fails with a NullPointerException at context.addGadget.
        assert (context != null) : "Creating Gadget w/ null context";

        this.context = context;

        // The name is assigned before the gadget is handed to the context, so the context already
        // sees the final name.
        this.name = (name != null) ? name : generateName();

        context.addGadget(this);
    }

    /**
     * Generate a name for this gadget
     *
     * @return the generated name
     */
    private static final String generateName()
    {
        String name;
        synchronized (nameIndexSemaphore)
        {
            // The index wraps at one million, so generated names run g-1 to g-999999, then g-0,
            // and repeat after that many generations.
            nameIndex = (nameIndex + 1) % 1000000;
            name = AUTO_NAME_PREFIX + nameIndex;
        }

        return name;
    }

    /**
     * Get the context associated with this gadget. Gadgets created from other
     * gadgets can use this to create more gadets, etc.
     *
     * @return the context associated with the gadget
     */
    public Context getContext()
    {
        return context;
    }

    /**
     * Add all the children of 1 node to the other
     *
     * @param dest the node to receive the children
     * @param src  the nodes to move to dest node
     */
    protected static void appendChildren(final Node dest, final NodeList src)
    {
        // appendChild moves a node out of its current parent, so a live child list shrinks by one
        // each pass. src must be such a list, because a list whose length never drops would never
        // end this loop.
        while (src.getLength() > 0)
            dest.appendChild(src.item(0));
    }

    /**
     * This method should gernerate the HTML the gadget represents and print it
     * out to the <code>GadgetWriter</code>.
     *
     * @param out the writer the the HTML goes into
     * @throws IOException thrown on failure to write to <code>out</code>
     */
    public void emit(GadgetWriter out) throws IOException
    {
        // The default emit builds nodes with getNodeList, and the default getNodeList calls emit.
        // A subclass must override one of them, or the two call each other until the stack
        // overflows.
        Document document = XMLTransform.getInstance().newDocument();
        NodeList nodeList = getNodeList(document);
        appendChildren(document, nodeList);
        String s = XMLTransform.getInstance().toString(document);
        out.println(s);
    }

    /**
     * This is another way to generate the XHTML. The other way is the emit()
     * method. The default implementation parses the output of emit() into
     * nodes of the given document. Subclasses override either this method or
     * emit().
     *
     * @return a <code>NodeList</code> representing the XHTML
     */
    public NodeList getNodeList(Document document)
    {
        try
        {
            StringGadgetWriter writer = new StringGadgetWriter();
            emit(writer);
            String xml = writer.toString();
            // The XHTML is parsed into the given document, so callers can append the nodes to it
            // without importing them.
            return XMLTransform.getInstance().toNodeList(document, xml);
        } catch (IOException except)
        {
            // The method signature cannot throw IOException, so it is wrapped unchecked.
            throw new RuntimeException(except);
        }
    }

    /**
     * Holds nodes in a fragment of the given document, and getLength and item read the fragment's
     * live child list. Passing this list to appendChildren empties it.
     */
    public static class GNodeList implements NodeList
    {
        private DocumentFragment parent;

        public GNodeList(Document document)
        {
            parent = document.createDocumentFragment();
        }

        public void add(Node node)
        {
            // If the node already has a parent, it is moved here from that parent.
            parent.appendChild(node);
        }

        public void add(NodeList nodeList)
        {
            appendChildren(parent, nodeList);
        }

        public int getLength()
        {
            return parent.getChildNodes().getLength();
        }

        public Node item(int i)
        {
            return parent.getChildNodes().item(i);
        }
    }

    /**
     * The default implementation does not handle anything; subclasses that
     * provide callback handling override this method.
     *
     * @param payload string containing parameters for the handler method
     * @return whether the command was handled; always false here
     */
    public boolean handler(String payload)
    {
        return false;
    }

    /**
     * @return boolean indicating whether or not this gadget has requested cell
     *         wrappers in the table
     */
    public boolean hasCellWrappers()
    {
        return false;
    }

    /**
     * Get the gadget name
     *
     * @return gadget name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Subclass specific implimentation of a gadget writer that writes into a
     * String.
     */
    protected class StringGadgetWriter implements GadgetWriter
    {
        StringBuffer buffer;

        public StringGadgetWriter()
        {
            super();
            buffer = new StringBuffer();
        }

        public void print(String s) throws IOException
        {
            buffer.append(s);
        }

        public void println(String s) throws IOException
        {
            buffer.append(s);
            // TODO OS indep?
            buffer.append("\n");
        }

        public String toString()
        {
            return buffer.toString();
        }
    }

    /**
     * Much like a Property, except that keys and values can only be strings.
     * This class makes it easier to apply the attributes to a DOM Node.
     */
    protected static class AttributeMap extends HashMap
    {
        public AttributeMap()
        {
            super();
        }

        public String get(String key)
        {
            return (String) super.get(key);
        }

        public void apply(Element elem)
        {
            // Every entry becomes an attribute. HashMap order is unspecified, so no attribute may
            // depend on another being set first.
            Collection set = entrySet();
            Iterator iter = set.iterator();
            while (iter.hasNext())
            {
                Map.Entry thisPair = (Map.Entry) iter.next();
                elem.setAttribute((String) thisPair.getKey(), (String) thisPair.getValue());
            }
        }

        public void applyKey(Element elem, String key)
        {
            // With assertions off, a missing key is skipped silently and the element is left
            // unchanged.
            assert (containsKey(key));
            if (containsKey(key))
            {
                elem.setAttribute(key, get(key));
            }
        }
    }

    public static String get(Context context, String name)
    {
        return context.getProperty(name);
    }

    protected String get()
    {
        return context.getProperty(name);
    }

    /**
     * Sub-properties live under name + "." + property. For example, gadget "g-5" and property
     * "label" give the key "g-5.label".
     */
    public static String get(Context context, String name, String property)
    {
        return context.getProperty(name + "." + property);
    }

    protected String get(String property)
    {
        return context.getProperty(name + "." + property);
    }

    public static void set(Context context, String name, String value)
    {
        context.setProperty(name, value);
    }

    protected void set(String value)
    {
        context.setProperty(name, value);
    }

    public static void set(Context context, String name, String property, String value)
    {
        context.setProperty(name + "." + property, value);
    }

    protected void set(String property, String value)
    {
        context.setProperty(name + "." + property, value);
    }

    protected static String createKeyValuePair(String key)
    {
        return createKeyValuePair(key, key);
    }

    protected static String createKeyValuePair(String key, String value)
    {
        // All XHTML keys are lowercase
        assert (key.equals(key.toLowerCase())) : "Key (" + key + ")wasn't all lowercase!";
        // The leading space lets pairs be concatenated straight after a tag name. The value is
        // inserted as given, so it must already be valid inside double quotes. For example,
        // createKeyValuePair("nowrap") gives ` nowrap="nowrap"`.
        return (" " + key + "=\"" + value + "\"");
    }

    protected static String createKeyValuePairs(String[] data)
    {
        // data alternates key and value. With assertions off, an odd length reads past the end and
        // throws ArrayIndexOutOfBoundsException.
        assert (0 == (data.length % 2));
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i += 2)
        {
            buf.append(createKeyValuePair(data[i], data[i + 1]));
        }
        return buf.toString();
    }

    /**
     * Safety function to truncate a string, including ... if there was
     * overflow.
     *
     * @param input  String to be truncated
     * @param length Length to truncate string to.
     * @return Truncated string
     */
    public static String getTruncatedString(String input, int length)
    {
        return getTruncatedString(input, length, DEFAULT_TRUNCATION_MARKER);
    }

    /**
     * Safety function to truncate a string, including marker if there was
     * overflow.
     *
     * @param input  String to be truncated
     * @param length Length to truncate string to.
     * @param marker Marker to append to string.
     * @return Truncated string
     */
    public static String getTruncatedString(String input, int length, String marker)
    {
        // Input of at most length characters is returned unchanged, with no marker.
        if (input.length() <= length) return input;

        // The result is exactly length characters, marker included. For example, "abcdefghij" with
        // length 8 gives "abcde...". length must be at least marker.length(), or substring throws.
        return input.substring(0, length - marker.length()) + marker;
    }

    /**
     * Helper method to access the Context's clear properties call.
     *
     * @param context the context from where the properties are cleared.
     * @param name    the name of the gadget to be cleared
     */
    public static void clearStateFor(Context context, String name)
    {
        context.clearPropertiesFor(name);
    }

    /**
     * Returns a JavaScript expression, not a plain URL. Without a help bundle it is a call to the
     * client-side getHelpUrl. With one it is a quoted literal: base "/help/", locale "fr" and an
     * action entry "p.html" give "'/help/fr/p.html'".
     */
    protected String getHelpURL(String action)
    {
        ResourceBundle helpBundle = context.getHelpBundle();
        if (helpBundle == null)
            return "getHelpUrl('" + context.getHelpApplicationID() + "','" + action + "')";
        String locale = helpBundle.getLocale().toString();
        // A root-locale bundle reports an empty locale, so the English folder is used instead.
        if (locale.equals(""))
            locale = "en";
        return "'" + helpBundle.getString("base") + locale + "/" + helpBundle.getString(action) + "'";
    }
}
