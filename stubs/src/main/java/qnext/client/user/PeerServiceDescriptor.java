// Stand-in for the host client: what the host hands a client when it starts.
package qnext.client.user;

public class PeerServiceDescriptor
{
	private final String data;

	public PeerServiceDescriptor(String data)
	{
		this.data = data;
	}

	/** The configuration's data. */
	public String getData()
	{
		return data;
	}
}
