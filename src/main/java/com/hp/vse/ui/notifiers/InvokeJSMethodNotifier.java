package com.hp.vse.ui.notifiers;

/**
 * Generates a javascript statement that invokes a particular function in the
 * current browser frame.
 */
public class InvokeJSMethodNotifier implements Notifier
{
    /** The whole call: the function name with its parameters. */
    private String script;

    /**
     * Creates a notifier that invokes the named free-floating function.
     * 
     * @param methodName is the free-floating function name
     */
    public InvokeJSMethodNotifier(String methodName)
    {
        // methodName is emitted as is, followed only by ";", so it must already include any
        // parentheses the call needs.
        this.script = methodName + ";";
    }

    /**
     * Creates a notifier that invokes a function of an object, passing it the
     * given parameters.
     * 
     * @param methodName is the free-floating function name
     * @param paramValues is a list of paramater value Notifiers; or null if
     *        none
     * @param embedded true to suppress the trailing ";" for embedding in larger
     *        expressions
     */
    public InvokeJSMethodNotifier(String methodName, Notifier[] paramValues,
            boolean embedded)
    {
        // Parameters are emitted once, here, so the script is fixed at construction; e.g. f with
        // two params gives "f(a, b)", plus ";" unless embedded.
        StringBuffer js = new StringBuffer();
        js.append(methodName);
        js.append("(");
        // A null array yields an empty call such as "f()".
        if (paramValues != null)
        {
            for (int i = 0; i < paramValues.length; ++i)
            {
                if (i > 0)
                    js.append(", ");
                js.append(paramValues[i].emit());
            }
        }
        js.append(")");
        if (!embedded)
            js.append(";");
        this.script = js.toString();
    }

    /**
     * Returns javascript for invoking the named javascript function.
     * 
     * @return javascript statement(s) to invoke the named javascript function
     */
    public String emit()
    {
        return this.script;
    }
}
