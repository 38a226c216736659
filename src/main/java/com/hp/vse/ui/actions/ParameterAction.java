package com.hp.vse.ui.actions;

/**
 * Action with varying parameter. 
 */
public abstract class ParameterAction extends Action {
	
}
