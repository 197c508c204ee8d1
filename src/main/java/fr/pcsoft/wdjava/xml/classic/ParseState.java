/*
 * Carries the settings of one parse step: a name, a whitespace option, a level, a position, an
 * enabled flag and a maximum depth. The constructor fixes all of them, and only the name and the
 * whitespace option have setters afterwards. Each instance also owns a stack and a DOM node slot,
 * which callers fill and read through the accessors.
 */
package fr.pcsoft.wdjava.xml.classic;

import java.util.Stack;

import org.w3c.dom.Node;

public class ParseState {
    private String name = null;
    private boolean ignoreWhitespace = false;
    private int level = 1;
    private int maxDepth = 1;
    private boolean enabled = false;
    private int position = 0;
    /**
     * Created once per instance; nothing here recreates it after reset sets it to null.
     */
    private Stack stack = new Stack();
    private Node node = null;

    public void setIgnoreWhitespace(boolean ignoreWhitespace) {
        this.ignoreWhitespace = ignoreWhitespace;
    }

    public ParseState(String name, boolean ignoreWhitespace, int level, int position, boolean enabled, int maxDepth) {
        this.name = name;
        this.ignoreWhitespace = ignoreWhitespace;
        this.level = level;
        this.position = position;
        this.enabled = enabled;
        this.maxDepth = maxDepth;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Node getNode() {
        return this.node;
    }

    /**
     * Empties and drops the stack, so getStack returns null afterwards. Level, position, enabled
     * flag, whitespace option and maximum depth keep their values.
     */
    public void reset() {
        this.name = null;
        if (this.stack != null) {
            this.stack.clear();
            this.stack = null;
        }
        this.node = null;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Stack getStack() {
        return this.stack;
    }

    public int getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public boolean isIgnoreWhitespace() {
        return this.ignoreWhitespace;
    }

    public int getMaxDepth() {
        return this.maxDepth;
    }

    public int getPosition() {
        return this.position;
    }
}
