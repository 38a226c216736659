package com.hp.vse.ui.notifiers;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A CompoundNotifier contains 0 or more <code>Notifier</code>s and emits them 
 * sequentially.
 */
public class CompoundNotifier implements Notifier {
    
    /** The list holding all notifiers to emit */
    private ArrayList notifierList = new ArrayList();

    /**
     * Constructor
     */
    public CompoundNotifier() {
    }

    /**
     * Constructor
     * @param notifier a <code>Notifier</code>
     */
    public CompoundNotifier(Notifier notifier) {
        // Each constructor goes through addNotifier, so every argument must be non-null.
        addNotifier(notifier);
    }

    /**
     * Constructor
     * @param notifier1 a <code>Notifier</code>
     * @param notifier2 a <code>Notifier</code>
     * @param notifier3 a <code>Notifier</code>
     */
    public CompoundNotifier(
        Notifier notifier1,
        Notifier notifier2,
        Notifier notifier3) {
        addNotifier(notifier1);
        addNotifier(notifier2);
        addNotifier(notifier3);
    }

    /**
     * Constructor
     * @param list Array of <code>Notifier</code>s
     */
    public CompoundNotifier(Notifier[] list) {
        // Notifiers are emitted in array order; a null array throws here.
        for (int i = 0; i < list.length; i++) {
            addNotifier(list[i]);
        }
    }

    /**
     * Add <code>Notifier</code>.
     * @param notifier a <code>Notifier</code>
     */
    public void addNotifier(Notifier notifier) {
        // Only an assertion guards this. With assertions off, a null is stored and emit throws.
        assert (notifier != null);
        notifierList.add(notifier);
    }

    /**
     * Check whether the notifier has no <code>Notifier</code>s.
     * @return <code>true</code> in case the notifier has no <code>Notifier</code>s.
     */
    public boolean isEmpty() {
        return notifierList.isEmpty();
    }

    /**
     * Generates Javascript code, appending interface code for all <code>Notifier</code>s.
     * 
     * @return a string of Javascript code to be embedded into resulting DOM; an empty
     *         string if the CompoundNotifier is empty.
     */
    public String emit() {

        StringBuffer buffer = new StringBuffer();
        for (Iterator i = notifierList.iterator(); i.hasNext();) {
            Notifier action = (Notifier) i.next();
            buffer.append(action.emit());
            // A newline follows each child, including the last. An empty list yields "", which
            // ConditionalNotifier uses to leave out its else block.
            buffer.append("\n");
        }
        return buffer.toString();
    }

}
