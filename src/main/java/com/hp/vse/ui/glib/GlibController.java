package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.Parameters;
import com.hp.vse.ui.notifiers.ClearSelectionNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetSelectionNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

/**
 * GlibServlet keeps one instance per controller class in each http session. process is
 * synchronized, so requests sharing an instance run one at a time.
 */
public abstract class GlibController
{
    /**
     * Called for each request before the action is performed, to set up
     * the model from the saved session state.
     *
     * @param session the session object that holds the persistent state
     */
    public void update(GlibSession session)
    {
    }

    /**
     * Just like update() but with the context passed in. Subclasses should
     * consider implementing this version of update() if they wish to reduce
     * session cache bloat
     *
     * @param context A context that represents the current http request/response
     *                context.
     * @param session the session object that holds the persistent state of the
     *                application
     */
    public void update(Context context, GlibSession session)
    {
        update(session);
    }

    public abstract PageG createPage(Context context, GlibSession session)
            throws IOException;

    /**
     * Dispatch a request to the appropriate action. This method is called from
     * the thread processing the request and is synchronized.
     *
     * @param context Encapsulation of http request/response.
     * @param session Persistent whiteboard for user session.
     * @throws IOException thrown on failure to write the page
     */
    public final synchronized void process(Context context, GlibSessionImpl session)
            throws IOException
    {
        // The request's selection is stored first and then read back before the action runs. The
        // saved string is what a persistent-selection page receives, even if the action changes
        // the session selection.
        String selectionString = SelectionG.getValue(context);
        session.setSelection(selectionString);
                
        // Store the live selection, before the action is performed
        selectionString = session.getSelectionString();
        
        // Keep track of implicit selection if present as a result of a link
        String encodedImplicitSelection = context.getParameter( PageG.IMPLICIT_SELECTION_FIELD );
        session.setImplicitSelection(encodedImplicitSelection);
        
        // Set up model.
        update(context, session);
        
        // Without an encoded action, only update runs. The parameters are placed on the context
        // before perform, so the action can read them.
        String encodedAction = context.getAction();
        if (encodedAction != null)
        {

            Action action = Action.decode(encodedAction);
            Parameters parameters = getParameters(context);
            context.setActionParameters(parameters);
            action.perform(context, session);
        }
        
        // A redirect ends processing here. No page is emitted and implicit selections are not
        // cleared.
        if (context.isRedirected())
            return;

        boolean persistentSelection = (this instanceof PersistentSelection);

        // Set up a persistent Selection.  Ask the controller if the
        // current selection is valid. 
        if (persistentSelection)
        {
            PersistentSelection selection =
                    (PersistentSelection) this;
            Collection validatedSelection =
                    selection.validateSelection(context, session);
            // A null result keeps the session selection as it already is.
            if (validatedSelection != null)
            {
                // The array copy throws ArrayStoreException on any element that is not a
                // SelectedObject, but only when assertions are enabled.
                assert validatedSelection.toArray(new SelectedObject[0]) != null : "validateSelection must return a Collection of SelectedObjects";
                session.setSelection(validatedSelection);
            }
            // Tell the client-side script that the selection is persistent.
            context.getPageLoadNotifier().addNotifier(
                    new InvokeJSMethodNotifier(
                            "setPersistentSelection",
                            new Notifier[]{new SimpleNotifier("true")},
                            false)
            );
        }
        else
        {
            // this should clear members of other (persistent)
            // selections.
            session.setSelection(Collections.EMPTY_LIST);
        }

        // Create the new page and if one is returned, emit the page.
        PageG page = createPage(context, session);
        
        // We may have already been redirected in the createPage() method. If 
        // so quit right here.
        if (context.isRedirected()) return ;
        
        // createPage must return a page unless it redirected.
        assert (page != null);
        
        if( persistentSelection )
        {
        	// set the page load notifier and prepare to handle setSelecttion();
        	page.getSelection().setValue( selectionString );
            Collection selection = session.getTypedSelection();
            SetSelectionNotifier notifier =
                    new SetSelectionNotifier(selection);
            page.setInitialSelectionNotifier(notifier);
        }
        else
        {
            page.setInitialSelectionNotifier(new ClearSelectionNotifier());
        }
        // Implicit selections are cleared only after a successful emit. An exception from emit
        // leaves them in the session.
        page.emit(context.getOut());
        // Implicit selections only apply to the current request.
        session.clearImplicitSelections();
    }
    
    /**
     * Builds the parameters handed to the action. Called after the controller
     * has been updated and before the action is performed. The default
     * implementation returns none.
     *
     * @param context the current request context
     * @return the action parameters, or null
     */
    public Parameters getParameters(Context context)
    {
        return null;
    }

}
