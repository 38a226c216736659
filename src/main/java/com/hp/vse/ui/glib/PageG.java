package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.CallReturnStack;
import com.hp.vse.ui.actions.ReturnAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.LogNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * The PageG class encapsulates the generation of a standard-structure HTML page with the
 * optional HTML &lt;FORM&gt; tag.
 *
 * This class provides for the generation of the page title and the generation of the javascript
 * fields which encapsulates the list of javascript functions to be included in the page.  If
 * the makeForm( ) method is called, the page is created with an embedded HTML form.
 *
 * A hidden action field is also generated in the form.
 */
public class PageG extends Gadget {
    /**
     * Also hard-coded as document.mainForm in getFormSubmitCommand; both must change together.
     */
    private static final String FORM_NAME = "mainForm";
    public static final String ACTION_FIELD = "actionField";
    public static final String RETURN_FIELD = "returnUrlField";
    public static final String IMPLICIT_SELECTION_FIELD = "implicitSelectionField";
    private static final String JAVASCRIPT_TAIL = "; //";
    private static final String DOC_TYPE =
        "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" " +
        "\"{0}\">";
    private static final String XML_NAMESPACE_VALUE =
        "http://www.w3.org/1999/xhtml";

    private String title;

    private Gadget pgContents;
    private List pgHtmlHdr = new ArrayList();

    private StringBuffer needScrollTop = new StringBuffer();

    private StringBuffer javascript = new StringBuffer();
    private List hiddenInputs = new ArrayList();

    private String action = null;
    private String htmlDtdUrl = "http://www.w3.org/TR/html4/loose.dtd";


    /**
     * The number of seconds between page refreshes.  If 0, no page refresh
     * will be done.
     */
    private int refreshIntervalSeconds = 300;

    /**
     * Set to true if the page should be refreshed.
     */
    private boolean pageRefreshes = false;

    /**
     * When the page refreshes,
     * should the POST/GET parameters used when generating the page be
     * discarded?  If not, the parameters from the initial page hit will
     * be reused in the subsequent page refreshes.
     */
    private boolean discardParameters = true;

    private SelectionG selection;

    private String banner1 = null;
    private String banner2 = null;
    private Gadget bannerControls = null; // Controls to go at end of banner1 text

    // CompoundNotifier is used to allow use of the addNotifier() method.
    private CompoundNotifier onResizeNotifier = new CompoundNotifier(new ResizeContentAreaNotifier());

    private boolean popup;
    
    /**
     * Whether the IE "saved from url" security zone comment is emitted.
     */
    private boolean createIeSecurityZoneComment = true;

    private static final String RS = "/";

    /**
     * Should we automatically include the page errors box at the top of the contents DIV.
     * Default = true.
     */
    private boolean displayErrors = true;

    // When not null, this notifier is added to the page load notifier to pre-select
    // one or more items.  Defaults to null.
    private Notifier initialSelectionNotifier = null;

    /**
     * Version number of this page, sent to the browser as a hidden field.
     */
    private int version;


	private boolean goBackLinkEnabled;


    /**
     * Constructor.
     * @param context -- the page's Context
     * @param n -- the page's name
     * @param titleStr -- the page's title
     */
    public PageG(
        Context context,
        String n,
        String titleStr)
    {
        super(context, n);
        this.title = titleStr;

        int previousVersion = context.getVersion();

        this.version = getContext().getNextVersion(previousVersion);

        // Header includes are emitted in insertion order, so these defaults precede anything added
        // later by callers, and glib.css overrides the theme sheets.
        String contextPath = context.getContextPath();
        addStyleSheet(contextPath + RS + "css" + RS + "default.css");
        addStyleSheet(contextPath + RS + "css" + RS + "blue_theme.css");
        addJavascriptFile(contextPath + RS + "js" + RS + "global.js");
        addJavascriptFile(contextPath + RS + "js" + RS + "buttonManager.js");
        addJavascriptFile(contextPath + RS + "js" + RS + "tabManager.js");
        addJavascriptFile(contextPath + RS + "js" + RS + "dropdownMenuManager.js");
        addJavascriptFile(contextPath + RS + "js" + RS + "tableManager.js");

        addStyleSheet(contextPath + RS + "css" + RS + "glib.css");
        addJavascriptFile(contextPath + RS + "js" + RS + "glib.js");
        addJavascriptFile(contextPath + RS + "js" + RS + "selection.js");
        addJavascriptFile(contextPath + RS + "js" + RS + "addonList.js");

        addJavascriptFile(contextPath + RS + "js" + RS + "hierTableG.js");

        // This path is absolute and not prefixed with the context path.
        if (context.isSimPresent()) {
            addJavascriptFile("/mxportal/js/MxPortalApi.js");
        }

        // Define the selection of the page.
        selection = new SelectionG(context);

        // Release the event handlers when the page unloads.
        context.getPageUnloadNotifier().addNotifier(
                            new InvokeJSMethodNotifier("releaseEventHandlers", new Notifier [ ] { }, false));
    }

    /**
     * Specify how often, in seconds, the page should be refreshed.  If 0, no page refresh
     * will occur for this page.
     */
    public void setPageRefreshSeconds(int newRefresh) {
        // Only checked when assertions are enabled. A value of 0 disables refresh, because the
        // refresh is added only for intervals above 0.
        assert newRefresh >= 0;
        this.refreshIntervalSeconds = newRefresh;
    }

    /**
     * Specify whether the request parameters are discarded when the page refreshes.
     */
    public void setDiscardParametersOnRefresh(boolean discard) {
        this.discardParameters = discard;
    }
    
    /**
     * Controls whether the IE "saved from url" security zone comment is emitted.
     */
    public void setCreateIeSecurityZoneComment(boolean createComment) {
        this.createIeSecurityZoneComment = createComment;
    }

    public void setPageRefresh(boolean refresh) {
        this.pageRefreshes = refresh;
    }

    /**
     * Generate the contents of the page and write the HTML page to the writer.
     *
     * @param out -- writer to receive generated html text
     */
    public void emit(GadgetWriter out)
        throws IOException
    {
        Document document = XMLTransform.getInstance().newDocument();
        NodeList nodeList = getNodeList(document);
        appendChildren(document, nodeList);
        String xml = XMLTransform.getInstance().toString(document);
        // The DOCTYPE text is written ahead of the serialized document, which has no DOCTYPE of
        // its own.
        out.println(createDocTypeTag());
        out.println(xml);
    }

    private String createDocTypeTag() {

        String doctype = "";

        // MSIE receives no DOCTYPE; every other browser gets the HTML 4.01 Transitional
        // declaration with the configured DTD URL.
        if (!getContext().isBrowserMSIE()) {
            doctype = MessageFormat.format(
                DOC_TYPE,
                new Object[] {this.htmlDtdUrl}) +
                "\r\n";
        }

        if (createIeSecurityZoneComment) {
            // The 0014 is the character count of "about:internet", which is exactly 14 characters.
            // For MSIE this comment is the first line, because no DOCTYPE precedes it.
            doctype += "<!-- saved from url=(0014)about:internet -->\r\n";
        }

        return doctype;
    }

    /**
     * Specifies main contents of page body
     *
     * @param contents
     */
    public void setContents(Gadget contents) {
        // A null contents passes this check, since null is never an instance of PageG.
        assert !(contents instanceof PageG) :
                "Setting a " + contents.getClass().getName() +
                " as the child of a " + getClass().getName() +
                ", but since both are derived from PageG this isn't allowed.";
        this.pgContents = contents;
    }

    protected Gadget getContents() {
        return pgContents;
    }

    public void setTitle(String newTitle) {
        this.title = newTitle;
    }

    protected void addHtmlHeaderNode(HtmlHeaderIncludeFile newNode) {
        this.pgHtmlHdr.add(newNode);
    }

    public void addStyleSheet(String styleSheet) {
        HtmlHeaderIncludeFile newNode = new CSSHeaderInclude(styleSheet);
        addHtmlHeaderNode(newNode);
    }

    public void addJavascriptFile(String jsFile) {
        HtmlHeaderIncludeFile newNode = new JavascriptHeaderInclude(jsFile);
        addHtmlHeaderNode(newNode);
    }

    public void setOnLoadEvent(String onLoad) {
        // A ";" is appended, so callers pass a bare statement.
        getContext().getPageLoadNotifier().addNotifier(new SimpleNotifier(onLoad + ";"));
    }

    public void setNeedScrollTop(String tableName) {
        if (this.needScrollTop.length() > 0) {
            this.needScrollTop.append(";");
        }

        this.needScrollTop.append(tableName);
    }

    /**
     * Appends javascript to the script emitted in the page header.
     */
    public void addJavascript(String text) {
        // Separator is "; " plus a newline, e.g. "a" then "b" gives "a; \nb".
        if (this.javascript.length() > 0) {
            this.javascript.append("; ");
        }
        this.javascript.append("\n");
        this.javascript.append(text);
    }

    /**
     * Add a Notifier which will be emitted with the page load Javascript.
     */
    public void addPageEndNotifier(Notifier notifier) {
        getContext().getPageLoadNotifier().addNotifier(notifier);
    }

    public String getJavascript() {
        return this.javascript.toString();
    }

    /**
     * Makes the page emit an HTML form that posts to the current script.
     */
    public void makeForm() {
        action = getContext().getScriptName();
    }

    public void addHiddenField(String varName, String value) {
        addHiddenField(new HiddenInputG(getContext(), varName, value));
    }

    public void addHiddenField(String varName, String value, boolean set) {
        HiddenInputG f = new HiddenInputG(getContext(), varName, value);
        // setValue is called only when set is true; otherwise only the constructor receives the
        // value.
        if (set) {
            f.setValue(value);
        }
        addHiddenField(f);
    }

    public void addHiddenField(HiddenInputG input) {
        this.hiddenInputs.add(input);
    }

    /**
     * <code>addOnResizeNotifier</code> calls to add a onresize notfier. These notifiers
     * will be performed when the window is resized.
     */
    public void addOnResizeNotifier(Notifier notifier) {
        // Wrap user Notifier with LogNotifier so that it is easier to
        // track down which Notifier is executing at the present time.
        String message = notifier.emit();
        this.onResizeNotifier.addNotifier(new LogNotifier("Start onResize action " + message));
        this.onResizeNotifier.addNotifier(notifier);
        this.onResizeNotifier.addNotifier(new LogNotifier("End onResize action " + message));
    }

    /**
     * @return DOM list of generated nodes
     */
    public NodeList getNodeList(Document document) {
        Element htmlTag = document.createElement("html");

        // <head>
        Element headTag = document.createElement("head");

        // <meta http-equiv="Content-Type" content="text/html; charset=UTF-8"></meta>
        Element httpEquivMetaTag = document.createElement("meta");
        httpEquivMetaTag.setAttribute("http-equiv", "Content-Type");
        httpEquivMetaTag.setAttribute("content", "text/html; charset=" + getContext().getCharset( ));
        headTag.appendChild(httpEquivMetaTag);

        // <meta http-equiv="expires" content="0"></meta>
        Element expiresMetaTag = document.createElement("meta");
        expiresMetaTag.setAttribute("http-equiv", "expires");
        expiresMetaTag.setAttribute("content", "0");
        headTag.appendChild(expiresMetaTag);

        // <title>Page Title</title>
        Element titleTag = document.createElement("title");
        Node titleText = document.createTextNode(this.title);
        titleTag.appendChild(titleText);
        headTag.appendChild(titleTag);

        // getNodeList adds to this page's own javascript and hidden-field lists, so it is meant to
        // run once per page. A second call emits the APP_CONTEXT declaration and every generated
        // hidden field twice.
        addJavascript("var APP_CONTEXT = '" + getContext().getContextPath( ) + "'");

        String jscript = getJavascript( );
        if (jscript.length( ) > 0) {
            Element scriptTag = document.createElement("script");
            scriptTag.setAttribute("language", "javascript");
            // The script is wrapped in an HTML comment node, and the "; //" tail ends the last
            // statement and turns the serializer's closing "-->" into a Javascript line comment.
            Comment commentTag = document.createComment(jscript + JAVASCRIPT_TAIL);
            scriptTag.appendChild(commentTag);
            headTag.appendChild(scriptTag);
        }

        // Style sheet and script includes.
        for (Iterator iter = this.pgHtmlHdr.iterator( ); iter.hasNext( ); ) {
            Node tag = ((HtmlHeaderIncludeFile) iter.next( )).getNode(document);
            headTag.appendChild(tag);
        }

        htmlTag.appendChild(headTag);

        // <body bgcolor="white" marginheight="0" topmargin="0" marginwidth="0" leftmargin="0">
        Element bodyTag = document.createElement("body");
        bodyTag.setAttribute("bgcolor", "white");
        bodyTag.setAttribute("marginheight", "0");
        bodyTag.setAttribute("topmargin", "0");
        bodyTag.setAttribute("marginwidth", "0");
        bodyTag.setAttribute("leftmargin", "0");
        bodyTag.setAttribute("onresize", this.onResizeNotifier.emit( ));

        // This JavaScript adds the name of this page to the JavaScript log.
        String pageName = getContext().getScriptName( );
        String jslog = new LogNotifier("Start page " + pageName).emit( );
        Element scriptTag = document.createElement("script");
        scriptTag.setAttribute("language", "JavaScript");
        Comment commentTag = document.createComment(jslog + JAVASCRIPT_TAIL);
        scriptTag.appendChild(commentTag);
        bodyTag.appendChild(scriptTag);

        // Element to which the page's children are appended.
        Element inmostTag = bodyTag;

        NodeList contentsNodeList = null;
        Gadget contents = this.getContents( );
        // Contents are generated before the hidden fields, banner and load script are built, so
        // anything they register on this page or its context during generation is included in
        // those.
        if (null != contents) {
            contentsNodeList = contents.getNodeList(document);
        }

        // Only makeForm sets action. Without it, hidden fields are appended directly to the body
        // rather than a form.
        if (null != this.action) {
            // <form method="post" action="...">
            Element formTag = document.createElement("form");
            formTag.setAttribute("method", "post");
            formTag.setAttribute("name", FORM_NAME);
            // Both name and id are set so the form can be found either way.
            formTag.setAttribute("id", FORM_NAME); // Browser differences.
            formTag.setAttribute("action", this.action);
            bodyTag.appendChild(formTag);
            inmostTag = formTag;

            // The "formCommand" hidden field indicates the type of command to be
            // performed when the form is posted.
            addHiddenField(Context.FORMCMD_PARAM, "", true);
            addHiddenField(Context.HTTP_SESSION_ID, getContext().getProperty(Context.HTTP_SESSION_ID));

            // The CURRENT selection of this page.
            addHiddenField(this.selection);

            // Adding implicit selections to the page.
            Collection implicitSelections = ((ContextImpl) getContext( )).getImplicitSelections( );
            if (implicitSelections.size( ) > 0) {
                StringBuffer encodedImplicitSelections = new StringBuffer( );
                // Encodings are joined with "/" and no trailing separator, e.g. "a/b/c".
                for (Iterator selIter = implicitSelections.iterator( ); selIter.hasNext( ); ) {
                    SelectedObject implicitSelection = (SelectedObject) selIter.next( );
                    encodedImplicitSelections.append(implicitSelection.encode( ));

                    if (selIter.hasNext( )) {
                        encodedImplicitSelections.append("/");
                    }
                }

                addHiddenField(IMPLICIT_SELECTION_FIELD,
                        encodedImplicitSelections.toString( ),
                        true);
            }

            // <input type="hidden" name="actionField" value=""></input>
            HiddenInputG actionField = new HiddenInputG(getContext( ), ACTION_FIELD, "");
            // The action field is always emitted with an empty value.
            addHiddenField(actionField);
            actionField.setValue("");
        }

        // Add the scroll position information to the form.
        if (this.needScrollTop.length( ) > 0) {
            addHiddenField("setScroll", "");
            addHiddenField("getScroll", this.needScrollTop.toString( ));
        }

        // Send the current version number as a hidden field.
        String nextVersionString = Integer.toString(this.version);
        // The version field is sent on every page, with or without a form.
        HiddenInputG versionCounter = new HiddenInputG(getContext( ), Context.VERSION_PARAM, nextVersionString);
        versionCounter.setValue(nextVersionString);
        addHiddenField(versionCounter);

        // Add the Return Url.
        String returnUrl = getContext( ).getProperty(RETURN_FIELD);
        // The plain key is checked first, then the page-qualified key. The value is always
        // re-emitted under the qualified key, e.g. "myPage.returnUrlField".
        if (returnUrl == null) {
            returnUrl = getContext( ).getProperty(getName( ) + "." + RETURN_FIELD);
        }

        if (returnUrl != null) {
            addHiddenField(getName( ) + "." + RETURN_FIELD, returnUrl);
        }

        // Save the current page's banner in the next page's request as a "Context" variable.
        if (banner1 != null) {
            addHiddenField(CallReturnStack.CURRENT_BANNER, banner1, true);
        }

        // If a previous page set a Context variable, insert its value as a hidden field in this page.
        String previousBanner = getContext( ).getProperty( CallReturnStack.PREVIOUS_BANNER );
        if (previousBanner != null) {
            addHiddenField(CallReturnStack.PREVIOUS_BANNER, previousBanner, true);
        }

        // Add all the hidden fields to the page.
        for (Iterator iter = this.hiddenInputs.iterator( ); iter.hasNext( ); ) {

            HiddenInputG hiddenInputField = (HiddenInputG) iter.next( );
            NodeList childNodes = hiddenInputField.getNodeList(document);
            appendChildren(inmostTag, childNodes);
        }

        // Send the Banner HTML to the MxPortal workspace.
        boolean simBannerExists = getContext( ).isSimPresent( ) && (!this.popup);
        if (simBannerExists) {
            if (banner1 != null) {
                // The notifier reads banner1 when it is emitted, not when it is added. It goes
                // onto the context's page-load notifier, which composePageLoadNotifier emits
                // later.
                addPageEndNotifier(new Notifier( ) {
                    public String emit( ) {
                        return "MxPortalWorkspaceSetTitleHtml('" +
                                Javascript.encode(PageG.this.banner1) + "');";
                    }
                });
            }

            if (banner2 != null) {
                addPageEndNotifier(new Notifier( ) {
                    public String emit( ) {
                        return "MxPortalWorkspaceSetSubtitleHtml('" +
                                Javascript.encode(PageG.this.banner2) + "')";
                    }
                });
            }
        }
        // Display the page title only when:
        // This is not a SIM page --or--
        // We have controls to append to the end of the page title --or--
        // The "go back" link is enabled.
        if (!simBannerExists || this.bannerControls != null || goBackLinkEnabled) {

            // The banner texts are shown in the page title only when SIM does not display them.
            String bannerTitle = null;
            String description = null;
            // Under SIM the banner texts are sent to the workspace instead, so the in-page title
            // is passed null texts and shows only controls or the go-back link.
            if (!simBannerExists) {
                bannerTitle = this.banner1;
                description = this.banner2;
            }

            PageTitleG banner = new PageTitleG(
                            getContext( ),
                            "_banner",
                            bannerTitle,
                            description,
                            getContext( ).getHelpTopicID( ));
            banner.setControls(this.bannerControls);
            
            if (goBackLinkEnabled) {
                // A go-back link is built only for a non-empty, root-relative return URL and a
                // recorded previous banner, which becomes the link text.
                if (returnUrl != null && returnUrl.length( ) > 0 &&
                    returnUrl.startsWith(RS) &&
                    getContext( ).getProperty(CallReturnStack.PREVIOUS_BANNER) != null) {
                    String goBackStart = getContext( ).getResource("GoBackStart");
                    StringG goBack = new StringG(getContext( ), null, goBackStart);
                    String returnPageBanner =
                        getContext( ).getProperty(CallReturnStack.PREVIOUS_BANNER);

                    ActionNotifier actionNotifier = new ActionNotifier(
							new ReturnAction( ));

                    ActionView actionView = new ActionView(
                        returnPageBanner,
                        "",
                        actionNotifier,
                        null);
                    LinkG returnLink = new LinkG(getContext( ), null, actionView);

                    goBack.append(returnLink);

                    String goBackEnd = getContext( ).getResource("GoBackEnd");
                    goBack.append(goBackEnd);
    
                    banner.setGoBackLink(goBack);
                }

                // With SIM showing the banner, the workspace go-back HTML is cleared whether or
                // not a link was built above.
                if (simBannerExists) {
                    addPageEndNotifier(new Notifier( ) {
                        public String emit( ) {
                            return "MxPortalWorkspaceSetGoBackHtml('')";
                        }
                    });
                }
            }

            appendChildren(inmostTag, banner.getNodeList(document));
        }

        // The count is taken after the contents were generated, so the assertion below only
        // catches errors added while building the busy light, the errors box and the contents'
        // placement.
        int errorCount = getContext( ).getErrors( ).size( );

        // Create the "Busy" light.
        BusyG busy = new BusyG(getContext( ));
        appendChildren(inmostTag, busy.getNodeList(document));

        // <div style="position:absolute;left:0px;top:0px;overflow:auto;"
        Element contentArea = document.createElement("div");
        // The content area is absolutely positioned at the top-left; the errors box, when shown,
        // precedes the contents inside it.
        contentArea.setAttribute("id", "_contentArea");
        contentArea.setAttribute("style",
                "position:absolute;left:0px;top:0px;overflow:auto;");
        inmostTag.appendChild(contentArea);

        if (this.displayErrors) {
            DisplayErrorsG errors = new DisplayErrorsG(getContext( ), "_errors");
            appendChildren(contentArea, errors.getNodeList(document));
        }

        if (null != contentsNodeList) {
            appendChildren(contentArea, contentsNodeList);
        }

        assert getContext( ).getErrors( ).size( ) == errorCount :
            "Errors generated during page generation, not while performing Actions";

        // <script>
        CompoundNotifier onloadNotifier = composePageLoadNotifier( );

        Element onloadScriptTag = document.createElement("script");
        onloadScriptTag.setAttribute("language", "JavaScript");
        onloadScriptTag.setAttribute("type", "text/javascript");
        Node call = document.createTextNode(onloadNotifier.emit( ));
        onloadScriptTag.appendChild(call);
        String onUnload = getContext( ).getPageUnloadNotifier( ).emit( );
        // onunload is set only when the unload notifier emits something; the constructor always
        // registers releaseEventHandlers on it.
        if (onUnload.length( ) > 0) {
            bodyTag.setAttribute("onunload", "javascript:" + onUnload);
        }
        bodyTag.appendChild(onloadScriptTag);

        // close the html, body tags
        htmlTag.appendChild(bodyTag);

        GNodeList toRet = new GNodeList(document);
        toRet.add(htmlTag);
        return toRet;
    }

    /**
     * Not currently used. <p>
     * Generates list of errors in HTML format.
     */
    private NodeList emitErrors(Document document)
        throws DOMException {
        List errorList = getContext( ).getErrors( );
        GNodeList result = new GNodeList(document);

        // If there are no errors, generate nothing.
        if (errorList.isEmpty( )) {
            return result;
        }

        Element errDivTag = document.createElement("div");
        errDivTag.setAttribute("id", "pageErrorList");

        for (Iterator iterator = errorList.iterator( ); iterator.hasNext( );) {
            String errorMessage = (String) iterator.next( );
            if (null == errorMessage || errorMessage.length( ) == 0) {
    	        continue;
    		}

            Element errorTag = document.createElement("p");
            errDivTag.appendChild(errorTag);

            StringTokenizer parser = new StringTokenizer(errorMessage, "\n");
            while (true) {
    	        String line = parser.nextToken( );
    		    Text errorText = document.createTextNode(line);
                errorTag.appendChild(errorText);
                if (!parser.hasMoreElements( )) {
    		       break;
                }
    		    Element brTag = document.createElement("br");
                errorTag.appendChild(brTag);
    		}
        }

        result.add(errDivTag);
        return result;
    }

    /**
     * Puts together the standard page load CompoundNotifier.
     */
    private CompoundNotifier composePageLoadNotifier( ) {
        // Order matters. The selectionChangedNotifiers function is defined first, and the initial
        // selectionChangedNotifiers(null) call is made between selectionBeginBulkUpdates and
        // selectionEndBulkUpdates.
        CompoundNotifier onloadNotifier = new CompoundNotifier( );

        // Selection CHANGED notifiers get invoked here.
        String selectionChangedFunction =
            "function selectionChangedNotifiers(hint) {\n" +
            new LogNotifier("Start selectionChangedNotifiers()").emit( ) +
            "selectionChangedHint = hint;\n" +
            getContext( ).getSelectionChangedNotifier( ).emit( ) +
            new LogNotifier("End selectionChangedNotifiers()").emit( ) +
            "\n}";
        onloadNotifier.addNotifier(new SimpleNotifier(selectionChangedFunction));
        onloadNotifier.addNotifier(new InvokeJSMethodNotifier(
            "selectionBeginBulkUpdates", null, false));

        // Misc initalization
        onloadNotifier.addNotifier(new ResizeContentAreaNotifier( ));

        // Pre-select items.
        if (this.initialSelectionNotifier != null) {
            onloadNotifier.addNotifier(this.initialSelectionNotifier);
        }

        onloadNotifier.addNotifier(new LogNotifier("Start reconcileEventHandlers()"));
        onloadNotifier.addNotifier(new InvokeJSMethodNotifier( "reconcileEventHandlers",
                null, false ) );
        onloadNotifier.addNotifier(new LogNotifier("End reconcileEventHandlers()"));

        // Add the Context PageLoadNotifier.
        onloadNotifier.addNotifier(getContext( ).getPageLoadNotifier( ));

        // If the page refreshes itself automatically, add that Notifier.
        if (this.pageRefreshes && this.refreshIntervalSeconds > 0 &&
                getContext( ).getErrors( ).isEmpty( )) {
            // The interval is multiplied in int milliseconds, e.g. the default 300 becomes 300000.
            // Values above 2147483 seconds wrap around. The refresh is skipped entirely when the
            // context holds errors.
            onloadNotifier.addNotifier(new InvokeJSMethodNotifier("window.setTimeout",
                new Notifier [ ] {
                    new StringNotifier("doPageRefresh(" + this.discardParameters + ")"),
                    new SimpleNotifier(Integer.toString(this.refreshIntervalSeconds * 1000))
                },
                false));
        }

        // Tell SIM which help topic applies to this page.
        Notifier helpCall = getContextSensitiveHelpCall( );
        if (helpCall != null) {
            onloadNotifier.addNotifier(helpCall);
        }

        // Initialize the selection now.
        onloadNotifier.addNotifier(new InvokeJSMethodNotifier("selectionChangedNotifiers",
            new Notifier [ ] { new SimpleNotifier("null") },
            false));

        onloadNotifier.addNotifier(new InvokeJSMethodNotifier("selectionEndBulkUpdates", null, false));

        // Tell SIM that this page was requested via an HTTP GET request.
        if (getContext().isSimPresent() && getContext().isGetRequest()) {

            onloadNotifier.addNotifier(new Notifier() {
                public String emit() {
                    return "MxPortalSetHistoricalMarker('" +
                            Javascript.encode(getContext().getRequestURL()) + "');";
                }
            });
        }

        onloadNotifier.addNotifier(new LogNotifier("End Page parse"));

        return onloadNotifier;
    }

    private static class JavascriptHeaderInclude implements HtmlHeaderIncludeFile {

        private final String file;

        public JavascriptHeaderInclude(String file) {
            this.file = file;
        }

        public Node getNode(Document doc) {
            Element scriptTag = doc.createElement("script");
            scriptTag.setAttribute("language", "javascript");
            scriptTag.setAttribute("type", "text/javascript");
            scriptTag.setAttribute("src", file);
            return scriptTag;
        }
    }

    private static class CSSHeaderInclude implements HtmlHeaderIncludeFile {

        private final String file;

        public CSSHeaderInclude(String file) {
            this.file = file;
        }

        public Node getNode(Document doc) {
            Element linkTag = doc.createElement("link");
            linkTag.setAttribute("type", "text/css");
            linkTag.setAttribute("rel", "stylesheet");
            linkTag.setAttribute("href", file);
            return linkTag;
        }
    }

    /**
     * Emits the call that resizes the content area.
     */
    private class ResizeContentAreaNotifier implements Notifier {

        public String emit( ) {
            return "resizeContentArea();";
        }
    }

    /**
     * Refers to the form by FORM_NAME, so it only works on pages where makeForm was called.
     */
    public static String getFormSubmitCommand( ) {
        return "displayBusy();document.mainForm.submit()";
    }

    public SelectionG getSelection( ) {
        return this.selection;
    }

    /**
     * Only banner1 is also pushed to the context; setBanner2 keeps its value on the page alone.
     */
    public void setBanner1(String banner1) {
        this.banner1 = banner1;
        getContext( ).setPageBanner1(banner1);
    }

    public void setBanner2(String banner2) {
        this.banner2 = banner2;
    }

    public void setBannerControls(Gadget bannerControls) {
        this.bannerControls = bannerControls;
    }

    /**
     * A popup never sends banners to SIM and always renders its own title.
     */
    public void setPopup(boolean popup) {
        this.popup = popup;
    }

    public void setHtmlDtdUrl(String url) {
        this.htmlDtdUrl = url;
    }

    private static interface HtmlHeaderIncludeFile {
        public Node getNode(Document doc);
    }

    /**
     * Return a Notifier which sets the SIM help topic of this page, or null when
     * SIM is absent or no help topic is defined.
     */
    private Notifier getContextSensitiveHelpCall( ) {
        Context cont = getContext( );

        boolean isSimPresent = cont.isSimPresent( );

        String dir = cont.getHelpApplicationID( );
        String file = cont.getHelpTopicID( );

        // Returns null when SIM is absent or either help value is null or empty.
        if (!isSimPresent || null == dir || null == file) {
            return null;
        }
        else if (dir.length( ) > 0 && file.length( ) > 0) {
            return new InvokeJSMethodNotifier("MxPortalWorkspaceSetHelpTopicEx",
                                        new Notifier [ ] {
                                            new StringNotifier(dir),
                                            new StringNotifier(file)
                                        },
                                        false);
        }

        return null;
    }

    /**
     * Set the notifier that will be fired once the page contents have been loaded.
     */
    void setInitialSelectionNotifier(Notifier n) {
        this.initialSelectionNotifier = n;
    }

    /**
     * Tell the page whether or not to display the contents of the 'page errors' box.  The
     * page errors box will reside at the top of the page/contents DIV.
     */
    public void setDisplayErrors(boolean value) {
        this.displayErrors = value;
    }

    /**
     * If enabled, this page will have a "Go Back" link.
     */
    public void setGoBackLinkEnabled(boolean goBackLinkEnabled) {
        this.goBackLinkEnabled = goBackLinkEnabled;
    }

    public int getVersion( ) {
        return this.version;
    }

    public boolean isGoBackLinkEnabled( ) {
        return this.goBackLinkEnabled;
    }

    public boolean isCreateIeSecurityZoneComment( ) {
        return this.createIeSecurityZoneComment;
    }
}
