// Stand-in for the host client: receives the actions of a skin dialog's buttons. Not the host's own code.
package com.qnext.skin;

public interface ApplicationCallback
{
	/** A dialog button gives action 3 and the parts its template names. */
	void parseAction(InstanceQuery query, String[] parts, int action);
}
