package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.EnableButtonNotifier;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.ShowNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * a dialog wizard gadget which presents multiple steps and has 
 * next, back and cancel buttons to move and cancel
 */
public class WizardG extends PageG {
    /*
     * objects useful for bookkeeping
     */
    private ArrayList stepList = new ArrayList();
    /**
     * One deck holds a card per step. Every StepG adds its card to this deck when it is
     * constructed, so the deck must exist before any step is made.
     */
    private CardDeckG cardDeck;
    private StepG currentStep;
    private String applicationID;
    /**
     * Key under which the current step's name is stored and read. The navigation buttons also
     * submit it, as "<wizard name>.step=<step name>".
     */
    protected final static String STEP = "step";
    /**
     * Suffix of the hidden field that carries the index of the step the page was rendered from.
     * The next request uses it to decide which step to validate.
     */
    private static final String SOURCE = "_source_step";
    private ResourceBundle bundle;
    private Action action;
    private boolean showWizardButtons = true;
    /**
     * Holds only the finish button of the most recently built buttons layout. It is null until a
     * last step has been rendered, and it is reset to null whenever a non-last step is rendered.
     */
    private ButtonG finishButton;

    /**
     * create a new Wizard
     * 
     * @param context web page context
     * @param name The name of this wizard
     * @param title The title of this wizard (displayed on the page)
     * @param description The description of this wizard (also displayed on the page)
     * @param action The action to perform at the end of this wizard
     */
    public WizardG(Context context, String name, String title,
            String description, Action action) {
        // An empty application ID is passed on to the context as the help application ID.
        this(context, name, title, description, action, "");
    }

    /**
     * create a new Wizard
     * 
     * @param context web page context
     * @param name The name of this wizard
     * @param title The title of this wizard (displayed on the page)
     * @param description The description of this wizard (also displayed on the page)
     * @param action The action to perform at the end of this wizard
     * @param applicationID the help application ID
     */
    public WizardG(Context context, String name, String title,
            String description, Action action, String applicationID) {
        super(context, name, title);

        this.action = action;
        this.applicationID = applicationID;
        bundle = context.getBundle();
        this.setBanner1(title);
        this.setDescription(description);
        // Created here, before any step exists, because each StepG constructor adds its card to
        // this deck.
        cardDeck = new CardDeckG(context, name + "_carddeck");
    }

    /**
     * set the description of this wizard
     * 
     * @param description The new description of this wizard
     */
    public void setDescription(String description) {
        this.setBanner2(description);
    }

    /**
     * get the name of the current step
     * 
     * @return the name of the current step
     */
    public String getStepName() {
        return this.get(STEP);
    }

    /**
     * determine whether this is the last step in the wizard
     * 
     * @return true if this is the last step
     */
    public boolean isLastStep() {
        // With no steps and no current step, indexOf gives -1 and size() - 1 is also -1, so an
        // empty wizard reports true.
        int currentStepIndex = stepList.indexOf(currentStep);
        if (currentStepIndex == stepList.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * get the webpage elements for a wizard step.
     * 
     * @return The layout that makes up this page
     */
    @Override
    public Gadget getContents() {
        Context context = this.getContext();
        String name = getName();
        LayoutG wizardLayout = new LayoutG(context, name + "_wizardlayout", 1);

        // A step name that matches no step, such as a stale link's, starts again
        if (currentStep == null) {
            // Throws IndexOutOfBoundsException if no step has been added yet.
            setToFirstStep();
        }
        int currentStepNumber = stepList.indexOf(currentStep);
        int row = 0;

        // a current step must have been set by now
        assert currentStep != null;

        /*
         * This little chunk of code is to verify input that has been validated.
         */
        String sourceStepNumber = (HiddenInputG.get(context, this.getName()
                + SOURCE));

        // If there is the potential for some validation, do it
        if (sourceStepNumber != null) {
            // The value comes back from the submitted page, so a non-numeric value makes parseInt
            // throw NumberFormatException.
            int index = Integer.parseInt(sourceStepNumber);
            
            // Validation only runs when moving forward. Going back to an earlier step, or staying
            // on the same one, leaves the source step unchecked, and out-of-range indexes are
            // ignored.
            if (0 <= index && index < stepList.size() &&
                    index < currentStepNumber) { 
                /*
                 * Find the validator for this step, if available.
                 * If there is one, ask it for its validation errors,
                 * which are returned as a List of error messages (if any).
                 */
                StepG sourceStep = (StepG) stepList.get(index);                
                WizardStepValidator validator = sourceStep.getValidator(); 

                if (validator != null) {
                    // A null or empty list means the step passed, and the requested step is shown.
                    ArrayList errors = validator.getValidationErrors();
                    
                    if (errors != null && errors.size() > 0) {
                        // If there were errors in validation, add them to 
                        // the context.
                        setCurrentStep(sourceStep);
                        
                        // Each error must be a String, or the cast throws ClassCastException.
                        // Because the source step was made current first, the errors appear on the
                        // page where the input can be corrected.
                        Iterator iter = errors.iterator();
                        while (iter.hasNext()) {
                            context.addError((String) iter.next());
                        }
                    }
                }
            }
        }

        /*
         * Add a hidden data field to this step, which holds our place in the Wizard.
         * If the corresponding validator passes, we will only move to another step.
         * If the validation fails, The wizard will move back to *this* step,
         * allowing the user to fix the problem.
         */
        int currentStepIndex = stepList.indexOf(currentStep);
        // Recomputed because a failed validation may have moved the wizard back to the source
        // step. The field carries the 0-based index of the step actually rendered.
        HiddenInputG sourceStepNumG = new HiddenInputG(
                this.getContext(),
                this.getName() + SOURCE,
                Integer.toString(currentStepIndex));
        sourceStepNumG.setValue(Integer.toString(currentStepIndex));
        // Have WizardG added it as a field, so that is auto-submitted.
        this.addHiddenField(sourceStepNumG);
        
        // Add the step description
        currentStepNumber = currentStepIndex + 1;
        // Converted to 1-based for display, so index 0 of 3 steps shows as step 1 of 3.
        StringG currentStepDescription = getCurrentStepDescription(currentStepNumber);
        wizardLayout.setCell(row++, 0, currentStepDescription);

        // Add the appropriate step contents to the cardDeck
        cardDeck.setTopCard(currentStep.card);
        // Only the current step's card is shown; the other steps' cards stay in the deck.
        wizardLayout.setCell(row++, 0, cardDeck);

        // Add next/finish, previous and cancel buttons
        LayoutG wizardButtonsLayout = getButtonsLayout(currentStepNumber);
        wizardLayout.setCell(row++, 0, wizardButtonsLayout);

        // Set help page ID
        this.getContext().setHelpTopicID(currentStep.topicID);
        // The help topic comes from the step, and the application ID comes from the wizard.
        this.getContext().setHelpApplicationID(applicationID);

        return wizardLayout;
    }

    /**
     * formats the current step description for wizards
     *
     * @param currentStepNumber The current step number (1 based, not 0 based)
     *
     * @return The text giving the current step number and description
     */
    private StringG getCurrentStepDescription(int currentStepNumber) {
        int totalSteps = stepList.size();

        // Arguments {0}, {1} and {2} of the bundle pattern are the step number, the step count and
        // the step description, for example 2, 4 and the second step's text.
        Object[] descriptionArgs = {
                new Integer(currentStepNumber),
                new Integer(totalSteps),
                currentStep.description };

        String descriptionString = MessageFormat
                .format(
                    bundle.getString("Wizard.stepDescription.format"),//$NON-NLS-1$,
                    descriptionArgs);

        StringG currentStepDescription = new StringG(
                getContext(),
                this.getName() + "stepDescriptionString", //$NON-NLS-1$
                descriptionString);

        currentStepDescription.setBold(true);

        return currentStepDescription;
    }

    private String getButtonsLayoutName() {
        return this.getName() + "_buttonslayout";
    }

    /**
     * disables finish button so that steps can validate input
     */
    public void disableFinishButton(boolean disable) {
        if (finishButton != null) {
            finishButton.setDisabled(disable);
        }
    }

    public void hideWizardButtons() {
        showWizardButtons = false;
    }

    public void showWizardButtons() {
        showWizardButtons = true;
    }

    /**
     * Show and hide notifiers find the buttons layout by this name, so it must stay the same name
     * given to the layout in getButtonsLayout.
     */
    public Notifier getShowButtonsNotifier() {
        return new ShowNotifier(getButtonsLayoutName());
    }

    public Notifier getShowButtonsNotifier(boolean setInline) {
        return new ShowNotifier(getButtonsLayoutName(), setInline);
    }

    public Notifier getHideButtonsNotifier() {
        return new HideNotifier(getButtonsLayoutName());
    }

    public Notifier getEnableFinishNotifier() {
        return new EnableButtonNotifier(finishButton);
    }

    /**
     * get the next/finish, previous, and cancel buttons for the step
     *
     * @param currentStepNumber The current step number (1 based)
     *
     * @return The LayoutG that contains the next, previous and cancel buttons 
     */
    private LayoutG getButtonsLayout(int currentStepNumber) {
        Context context = this.getContext();
        String name = this.getName();

        LayoutG buttonsLayout = new LayoutG(
                context,
                getButtonsLayoutName(),
                1);

        ButtonGroupG navigationButtonsGroup = new ButtonGroupG(
                context, name + "_navigationbuttonsgroup"); //$NON-NLS-1$,

        ButtonG cancelButton, nextButton = null, previousButton;

        // Step numbers here are 1-based, so the first step gets no previous button and index - 1
        // is never -1.
        if (currentStepNumber != 1) { // Not First Step - Add previous
            int previousStepNumber = stepList.indexOf(currentStep) - 1;
            StepG previousStep = (StepG) stepList.get(previousStepNumber);
            String previousStepName = previousStep.getName();

            // The button submits the wizard's step key set to the target step's name. With wizard
            // "w" and previous step "a" this is "w.step=a".
            String previousFunction = name
                    + "." //$NON-NLS-1$
                    + STEP
                    + "=" //$NON-NLS-1$
                    + previousStepName;

            previousButton = new ButtonG(
                    context,
                    name + "_previous", //$NON-NLS-1$,
                    ButtonG.Type.GENERIC,
                    previousFunction,
                    bundle.getString("ButtonPreviousLabel")); //$NON-NLS-1$,
            navigationButtonsGroup.addButton(previousButton);
        }

        // Every step but the last gets a next button to the following step, and the last gets a
        // finish button that runs the wizard's action. A one-step wizard therefore has neither
        // previous nor next.
        if (currentStepNumber != stepList.size()) { // Not Last Step - Add next
            int nextStepNumber = stepList.indexOf(currentStep) + 1;
            StepG nextStep = (StepG) stepList.get(nextStepNumber);
            String nextStepName = nextStep.getName();

            String nextFunction = name
                    + "." //$NON-NLS-1$
                    + STEP
                    + "=" //$NON-NLS-1$
                    + nextStepName;

            nextButton = new ButtonG(
                    context,
                    name + "_next",//$NON-NLS-1$
                    ButtonG.Type.GENERIC,
                    nextFunction,
                    bundle.getString("ButtonNextLabel"));//$NON-NLS-1$
            
            // Cleared so that disableFinishButton has no effect on a step that shows no finish
            // button.
            finishButton = null;

            navigationButtonsGroup.addButton(nextButton);
        } else { // Last Step - Add the FinishButtonG
            finishButton = new FinishButtonG(context, action);
            navigationButtonsGroup.addButton(finishButton);
        }

        cancelButton = new CancelButtonG(context);
        navigationButtonsGroup.addButton(cancelButton);

        navigationButtonsGroup.setAlign(Gadget.Alignment.RIGHT);

        buttonsLayout.setCell(0, 0, navigationButtonsGroup);
        buttonsLayout.addRowAttr(
                0,
                "valign", //$NON-NLS-1$
                Gadget.Alignment.TOP.toString());

        // The layout is hidden with CSS rather than left out, so it is still rendered and a show
        // notifier naming it can reveal it.
        if (!showWizardButtons) {
            buttonsLayout.addTableAttr(
                    "style", //$NON-NLS-1$
                    "display:none"); //$NON-NLS-1$
        }
        
        return buttonsLayout;
    }

    /**
     * return a new Step.
     * 
     * @param name The name of this step
     * @param description The description of this step, which will be displayed on the 		
     * webpage
     * @param contentsLayout the gadget of contents for the step
     * @param topicID the helptopic ID, which corresponds to the
     * section in the help file to display when in context-sensitive help mode.
     * @param reloadOnEntry Whether this step should reload upon entry.  Useful for when the
     * contents of the step should only be rendered when you enter (e.g.
     * getting the data you will display right before you display it)
     * @param validationReload Whether this step should reload the step which
     * fed into this one, automatically calling that step's reload on entry.
     * @param finishable Whether you can click "finish" from the step (used for
     *   e.g., if all required values for this step and all previous steps have values)
     * @return the new Step
     */
    private StepG newStep(
            String name,
            String description,
            Gadget contentsLayout,
            String topicID,
            boolean reloadOnEntry,
            boolean validationReload,
            boolean finishable) {

        StepG step = new StepG(
                this.getContext(),
                name,
                description,
                contentsLayout,
                topicID,
                reloadOnEntry,
                validationReload,
                finishable);

        // Steps are shown in the order they are added. This order defines next, previous and the
        // step numbers.
        stepList.add(step);

        /*
         * If we are starting the wizard, initialize the current step.
         * Note that the current step can also be initialized to a particular
         * step using the wizard data in the GET or POST.
         */
        if (currentStep == null) {
            // When the request carries no step name, the first step added becomes current;
            // otherwise the step with the matching name does. A name that matches no step leaves
            // currentStep null until getContents falls back to the first step.
            String currentStepName = this.get(STEP);
            if (currentStepName == null) {
                setCurrentStep(step);
            } else if (currentStepName.equals(name)) {
                setCurrentStep(step);
            }
        }
        return step;
    }
    
    public StepG newStep(
            String name,
            String description,
            Gadget contentsLayout) {
        // Defaults are no help topic, reload on entry, validation reload, and not finishable.
        return newStep(name, description, contentsLayout, "", true, true, false);
    }

    public StepG newStep(
            String name,
            String description,
            Gadget contentsLayout,
            String topicID) {
        return newStep(name, description, contentsLayout, topicID, true, true, false);
    }

    /**
     * Also stores the step's name under the step key; a null step throws NullPointerException.
     */
    public void setCurrentStep(StepG step) {
        currentStep = step;
        this.set(STEP, currentStep.getName());
    }
    
    public void setToFirstStep() {
        currentStep = (StepG) stepList.get(0);
        this.set(STEP, currentStep.getName());
    }

    /**
     * each step has a name, description, contents and topicID associated
     * with it.
     */
    public class StepG extends Gadget {
        private String description;

        private boolean reloadOnEntry;

        private boolean validationReload;

        private boolean finishable;

        private String topicID;

        private CardDeckG.CardG card;
        
        // if not null, use to validate this step before moving to the next
        private WizardStepValidator validator = null;

        private StepG(
                Context context,
                String name,
                String description,
                Gadget stepLayout,
                String topicID,
                boolean reloadOnEntry,
                boolean validationReload,
                boolean finishable) {
            super(context, name);

            this.description = description;
            this.topicID = topicID;
            this.reloadOnEntry = reloadOnEntry;
            this.validationReload = validationReload;
            this.finishable = finishable;
            // Each step's card is named after the step and placed in the wizard's shared deck,
            // which shows one card at a time.
            this.card = cardDeck.newCard(name + "_card"); //$NON-NLS-1$,

            card.setCell(0, 0, stepLayout);
        }

        /**
         * Set the validator for this step if you want to use one
         * @param validator class that will validate this step
         */
        public void setValidator(WizardStepValidator validator) {
            this.validator = validator;
        }

        public WizardStepValidator getValidator() {
            return validator;
        }
    }
}
