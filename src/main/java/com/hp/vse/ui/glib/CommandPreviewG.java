package com.hp.vse.ui.glib;

import java.util.ArrayList;

/**
 * Utility component for previewing text based commands.
 */
public class CommandPreviewG extends LayoutG {
    /**
     * These suffixes are appended to the gadget name so that every child gets an id unique within
     * the context.
     */
    private static final String INTRO = "_intro";
    private static final String CMD = "_cmd";
    private static final String ARG = "_arg";
    private static final String LABEL = "_label";
    private static final String LAYOUT = "_preview";
    private static final String BLANK = "_blank";
    private static final String REGION = "_region";
    /**
     * The height is a plain int but the width is a CSS length string, matching what
     * ScrollableRegionG is given below.
     */
    private static final int HEIGHT = 300;
    private static final String WIDTH = "640px";
    private static final String NOWRAP = "nowrap";
    
    /**
     * Constructor. This version takes a single command string.
     * @param context The context for the page we are building for
     * @param name Use to make the ids on the form unique within the context.
     * @param introText The text to describe the command. If null, no descriptive text will appear on the form.
     * @param buttonLabel The label for enabled submit button. If null, only the command will appear as text.
     * @param commandText The command string to be executed.
     */
    public CommandPreviewG( Context context, 
                            String  name, 
                            String  introText, 
                            String  buttonLabel, 
                            String  commandText ) {
        this( context, name, introText, buttonLabel, commandText, true );
    }
    
    /**
     * Constructor. This version takes a single command string.
     * @param context The context for the page we are building for
     * @param name Use to make the ids on the form unique within the context.
     * @param introText The text to describe the command. If null, no descriptive text will appear on the form.
     * @param buttonLabel The label for enabled submit button. If null, only the command will appear as text.
     * @param commandText The command string to be executed.
     * @param scrollable If true, add scroll bars to the command preview.
     */
    public CommandPreviewG( Context context, 
                            String  name, 
                            String  introText, 
                            String  buttonLabel, 
                            String  commandText,
                            boolean scrollable ) {
        super( context, name, 1, true );
        assert (commandText != null) : "Command text must not be null.";
        
        // Row starts at -1 because each helper pre-increments before placing a cell, so the first
        // cell lands in row 0.
        int row = -1;
        row = addIntroText( row, context, name, introText );
        
        StringG cmdText = new StringG( context, name+CMD, commandText );
        
        Gadget gadget;
        if (buttonLabel != null) {
            LayoutG layout = new LayoutG( context, name+LAYOUT, 2, false );
            layout.addTableAttr( "cellspacing", "0" );
            layout.addTableAttr( "cellpadding", "0" );
            layout.addTableAttr( "border", "0" );
            // Two non-breaking spaces keep the label and the command apart without letting them
            // wrap.
            StringG label = new StringG( context, name+LABEL, "["+buttonLabel+"]:" + "\u00a0"
                                         + "\u00a0");
            label.setBold(true);
            layout.setCell( 0, 0, label );
            layout.addCellAttr( 0, 1, NOWRAP, NOWRAP );
            layout.setCell( 0, 1, cmdText );
            gadget = layout;
        }
        else {
            gadget = cmdText;
        }

        addPreview( row, scrollable, context, name, gadget );
    }
    
    /**
     * Constructor. This version takes a command list.
     * @param context The context for the page we are building for
     * @param name Use to make the ids on the form unique within the context.
     * @param introText The text to describe the command. If null, no descriptive text will appear on the form.
     * @param buttonLabel The label for enabled submit button. If null, only the command will appear as text.
     * @param command The list containing the command and arguments.
     */
    public CommandPreviewG( Context context,
                            String  name,
                            String  introText,
                            String  buttonLabel,
                            ArrayList command ) {
        this( context, name, introText, buttonLabel, command, true );
    }
    
    /**
     * Constructor. This version takes a command list.
     * @param context The context for the page we are building for
     * @param name Use to make the ids on the form unique within the context.
     * @param introText The text to describe the command. If null, no descriptive text will appear on the form.
     * @param buttonLabel The label for enabled submit button. If null, only the command will appear as text.
     * @param command The list containing the command and arguments.
     * @param scrollable If true, add scroll bars to the command preview.
     */
    public CommandPreviewG( Context context,
                            String  name,
                            String  introText,
                            String  buttonLabel,
                            ArrayList command,
                            boolean scrollable ) {
        super( context, name, 1, true );
        // This is enforced only when assertions are on. With them off, an empty list fails at
        // command.get(0) below.
        assert ((command != null) && (command.size() > 0)) : "Command must non-null and non-empty.";
        
        int row = -1;
        row = addIntroText( row, context, name, introText );
        
        int cmdCol = 0;
        int argCol = 1;
        int size = command.size();
        Gadget gadget;
        String argName = name+ARG;
        
        LayoutG layout;
        StringG val;

        // A button label takes column 0 and shifts the command and argument columns right by one.
        if (buttonLabel != null) {
            layout = new LayoutG( context, name+LAYOUT, 3, false );
            val = new StringG( context, name+LABEL, "["+buttonLabel+"]:" + "\u00a0");
            val.setBold(true);
            layout.setCell( 0, 0, val );
            cmdCol++;
            argCol++;
        }
        else {
            layout = new LayoutG( context, name+LAYOUT, 2, false );
        }
        
        layout.addTableAttr( "cellspacing", "0" );
        layout.addTableAttr( "cellpadding", "0" );
        layout.addTableAttr( "border", "0" );
        
        // The command sits in row 0, and argument i goes in row i-1 of argCol, so the first
        // argument shares the command's row. For example, ["ls","-l","-a","/tmp"] gives row 0 "ls"
        // and "-l \", row 1 "-a \", and row 2 "/tmp". Every argument except the last ends with a
        // backslash.
        val = new StringG( context, name+CMD, "\u00a0"+(String)command.get( 0 ) );
        layout.setCell( 0, cmdCol, val );
        if (size > 1) {
            int last = size - 1;
            for (int i=1; i<last; i++) {
                val = new StringG( context, argName+Integer.toString( i ),
                                   "\u00a0"+(String)command.get( i )+"\u00a0"+"\\" );
                layout.addCellAttr( (i-1), argCol, NOWRAP, NOWRAP );
                layout.setCell( (i-1), argCol, val );
            }
            val = new StringG( context, argName+Integer.toString( last ),
                               "\u00a0"+(String)command.get( last ) );
            layout.addCellAttr( (last-1), argCol, NOWRAP, NOWRAP );
            layout.setCell( (last-1), argCol, val );
        }
        
        gadget = layout;
        
        addPreview( row, scrollable, context, name, gadget );
    }
    
    /**
     * With intro text, this adds the intro and a blank spacer row, two rows in total. It returns
     * the last row used, which is unchanged (-1 for the constructors) when introText is null.
     */
    private int addIntroText( int row, Context c, String name, String introText ) {
        if (introText != null) {
            StringG intro = new StringG( c, name+INTRO, introText );
            intro.setBold(true);
            ++row;
            setCell( row, 0, intro );
            ++row;
            setCell( row, 0, new StringG( c, name+BLANK, "\u00a0" ) );
        }
        return row;
    }
    
    /**
     * The preview always goes in the row after the last one used, wrapped in a fixed-size scroll
     * region when scrollable is true.
     */
    private void addPreview( int row, boolean scrollable, Context c, String name, Gadget preview ) {
        if (scrollable) {
            ScrollableRegionG region = new ScrollableRegionG( c, name+REGION, preview, HEIGHT, WIDTH );
            ++row;
            setCell( row, 0, region );
        }
        else {
            ++row;
            setCell( row, 0, preview );
        }
    }
}
