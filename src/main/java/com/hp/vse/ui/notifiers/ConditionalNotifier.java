package com.hp.vse.ui.notifiers;

import com.hp.vse.ui.conditions.Condition;

/**
 * A <code>ConditionalNotifier</code> contains a list of <code>Notifier</code>s 
 * and a <code>Condition</code>. In DOM, it emits javascript instructions 
 * introduced with an if statement <code>if (</code><i>condition</i><code>)</code>, 
 * followed by interface code for all <code>Notifier</code>s in curly brackets 
 * <code>{</code>...<code>}</code>, and optionally an else block.
 * <p>
 * For example, it can emit such a DOM:<br>
 * <br>
 * <code>if (OPbase) { checkBox(); enableButton(); };</code>
 * where <code>checkBox()</code> and <code>enableButton()</code> represent the 
 * interface code of two Notifiers which are added.
 *
 */
public class ConditionalNotifier extends CompoundNotifier {
	
	/**
	 * component processing if the condition is <code>false</code>
	 **/
	private final CompoundNotifier elseNotifier = new CompoundNotifier();
	
	/** The condition */
	private final Condition condition;

	/**
	 * Constructor
	 * 
	 * @param	condition   a <code>Condition</code>
	 */
	public ConditionalNotifier( Condition condition ) {
		// A null condition would otherwise fail only later, in emit.
		assert( condition!=null );
		this.condition=condition;
	}

	/**
	 * Constructor
	 * 
	 * @param condition         a <code>Condition</code>
	 * @param notifier          a <code>Notifier</code>
	 */
	public ConditionalNotifier( Condition condition, Notifier notifier ) {
		this( condition );
		addNotifier( notifier );
	}

	/**
	 * Constructor
	 * 
	 * @param condition         a <code>Condition</code>
	 * @param notifier          a <code>Notifier</code> to emit when the condition is true
	 * @param elseNotifier      a <code>Notifier</code> to emit when the condition is false
	 */
	public ConditionalNotifier( Condition condition, Notifier notifier, Notifier elseNotifier) {
		this( condition, notifier );
		// addNotifier asserts non-null, so elseNotifier must be non-null.
		addElseNotifier( elseNotifier );
	}

	/**
	 * Add <code>Notifier</code> processing if the condition is <code>false</code>.
	 * @param notifier a <code>Notifier</code>
	 */
	public void addElseNotifier(Notifier notifier) {
		elseNotifier.addNotifier(notifier);
	}

	/**
	 * Returns the condition.
	 * @return a <code>Condition</code>
	 */
	public Condition getCondition() {
		return condition;
	}

	/**
	 * Generates Javascript code.
	 * 
	 * @return a string to be embedded into resulting DOM
	 */
	public String emit() {
		StringBuffer buffer = new StringBuffer();
		buffer.append( "if ( ");
		buffer.append( condition.emit());
		buffer.append( " ) {\n");
		// Each child ends with a newline, giving for example "if ( c ) {\na();\n}".
		buffer.append( super.emit());
		buffer.append( "}");
		// An else child that emits "" still adds "\n", so the else block appears whenever any else
		// notifier was added.
		String elseString = elseNotifier.emit();
		if(elseString.length()>0){
			buffer.append(  "\nelse {\n");
			buffer.append( elseString);
			buffer.append( "}");
		} else {
			// Without an else block the statement is closed with ';'.
			buffer.append( ";");	
		}
		return buffer.toString();
	}

}
