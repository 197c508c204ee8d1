/*
 * Groups a current ParseState, a current DOM node and two boolean flags; reset clears the state
 * and node but leaves both flags unchanged.
 */
package fr.pcsoft.wdjava.xml.classic;

import org.w3c.dom.Node;

public class ParseContext {
    ParseState state = null;

    boolean flag = false;

    boolean active = true;

    Node node = null;

    public void reset() {
        this.state = null;
        this.node = null;
    }
}
