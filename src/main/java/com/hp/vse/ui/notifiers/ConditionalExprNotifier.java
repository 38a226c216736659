package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.conditions.Condition;

/** This notifier generates code for conditional (ternary) expression,
 *  (some_condition ? value_if_true : value_if_false)
 */
public class ConditionalExprNotifier implements Notifier {

    private Condition condition;
    private Notifier trueNotifier;
    private Notifier falseNotifier;

    /**
     * Constructor
     * 
     * @param	condition   a <code>Condition</code>
     * @param   trueNotifier  A notifier emitting value_if_true
     * @param   falseNotifier  A notifier emitting value_if_false
     */
    public ConditionalExprNotifier(
        Condition condition,
        Notifier  trueNotifier,
        Notifier  falseNotifier) {
        this.condition = condition;
        this.trueNotifier = trueNotifier;
        this.falseNotifier  = falseNotifier;
    }


    /* (non-Javadoc)
     * @see com.hp.vse.ui.notifiers.Notifier#emit()
     */
    public String emit() {
        // Emits (c?a:b). Both children must emit bare expressions; most notifiers here end their
        // output with ';', which cannot appear inside the parentheses. Null parts fail only when
        // emit runs.
        return "(" + condition.emit() 
        	+ "?" + trueNotifier.emit() 
        	+ ":" + falseNotifier.emit() 
        	+ ")";
    }

}
