// Stand-in for the host client: a peer as the host knows it.
package qnext.services.api;

public class PeerNode
{
	private final String statusMessage;

	public PeerNode(String statusMessage)
	{
		this.statusMessage = statusMessage;
	}

	public String getStatusMessage()
	{
		return statusMessage;
	}
}
