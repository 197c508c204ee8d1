/*
 * Keeps an ordered list of child TreeNode objects under a numeric id and drives their lifecycle.
 * startAll starts this node and then each child, stopAll stops them in the same order, and release
 * frees them. addChild links a child both ways: it stores the child and sets the child's parent to
 * this node. The node itself refuses a parent and reports none, so it always sits at the top.
 */
package fr.pcsoft.wdjava.tree;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.util.LinkedList;

public class ContainerNode extends TreeNode {

	/**
	 * Index 1 labels the check that the new child has no parent yet, and index 0 labels the check
	 * that the child list still exists.
	 */
	private static final String[] messages = new String[]{decrypt(toObfuscatedChars("")),
	decrypt(toObfuscatedChars(""))};
	
	public void startAll() {
		super.start();
		if( this.children != null ) {
			for(final TreeNode child : this.children) {
				child.start();
			}
		}
	}
	
	@Override
	public void release() {
		super.release();
		if( this.children != null ) {
			for(final TreeNode child : this.children) {
				child.release();
			}
			// The list is cleared and then set to null, so after release the lifecycle loops,
			// addChild and removeChild all skip it.
			this.children.clear();
			this.children = null;
		}
		this.nodeId = 0;
	}
	
	public void stopAll() {
		this.stop();
		if( this.children != null ) {
			for(final TreeNode child : this.children) {
				child.stop();
			}
		}
	}

	private long					nodeId;
	private LinkedList<TreeNode>	children	= new LinkedList<TreeNode>();

	public ContainerNode(final long nodeId) {
		this.nodeId = nodeId;
	}

	public final void removeChild(final TreeNode child) {
		if( children != null ) {
			children.remove(child);
		}
	}
	public final void addChild(final TreeNode child) {
		DebugChecks.assertNull(child.getParent(), messages[1]);
		DebugChecks.assertNotNull(children, messages[0]);
		
		if( children != null ) {
			children.add(child);
			child.setParent(this);
		}
	}

	@Override
	public void setParent(final ContainerNode parent) {
		throw new IllegalStateException();
	}
	
	@Override
	public ContainerNode getParent() {
		return null;
	}

	public final long getNodeId() {
		return nodeId;
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5: indexes 0 to 3 each have
	 * their own key and index 4 keeps the default. It overwrites the given array and returns the
	 * result interned.
	 */
	private static String decrypt(final char[] value) {
		final int l = value.length;
		int key;
		for(int i = 0;l > i;i++) {
			key = 72;
			switch(i % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 98;
					break;
			}
			value[i] = (char)(value[i] ^ key);
		}
		return new String(value).intern();
	}
	
	private static char[] toObfuscatedChars(final String value) {
		final char[] chars = value.toCharArray();
		// Only a one-char array is changed here; any other length comes back as it was.
		if( chars.length == 1 ) {
			chars[0] = (char) (chars[0] ^ 72); 
		}
		return chars;
	}
	
}// class ContainerNode
