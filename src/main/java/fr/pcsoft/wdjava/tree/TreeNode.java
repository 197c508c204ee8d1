package fr.pcsoft.wdjava.tree;

/**
 * Nœud de suivi de la télémétrie, rattaché à un conteneur.<br>
 * Stand-in : comme {@link WDTelemetrie}, il ne collecte rien ; son départ et son arrêt ne mesurent rien.
 */
public class TreeNode
{
	private ContainerNode parent = null;

	public void start()
	{
	}

	public void stop()
	{
	}

	public void release()
	{
		parent = null;
	}

	public void setParent(ContainerNode parent)
	{
		this.parent = parent;
	}

	public ContainerNode getParent()
	{
		return parent;
	}
}
