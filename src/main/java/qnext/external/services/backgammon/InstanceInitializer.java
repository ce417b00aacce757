/*
 * Finishes setting up a BackgammonInstance: it initializes the skin only on the first run, then
 * creates the board from the instance's panel, skin frame, index and broadcast node.
 */
package qnext.external.services.backgammon;

final class InstanceInitializer implements Runnable
{
	private BackgammonInstance
		owner;
	InstanceInitializer( BackgammonInstance instance )
	{
		owner = instance;
	}
	public final void run()
	{
		if ( owner.skinPending )
		{
			owner.skinPending = false;
			owner.frameLayout.initSkin();
		}
		owner.frameLayout.createBoard( owner.panel, owner.skinFrame, owner.instanceIndex, owner.broadcastNode );
	}
}
