// Stand-in for the host client: passed along with a dialog action; carries nothing here. Not the host's own code.
package com.qnext.skin;

public class InstanceQuery
{
}
