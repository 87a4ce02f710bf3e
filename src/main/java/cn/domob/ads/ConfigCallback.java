/*
 * Receives the result of the config request started by ConfigThread. On success the config is
 * applied first. On either outcome, the fromStart flag then chooses between showing the ad dialog
 * and starting the startup cache request.
 */
package cn.domob.ads;

final class ConfigCallback implements OffersListener
{
	final ConfigThread parent;
	ConfigCallback(ConfigThread parent)
	{
		this.parent = parent;
	}

    @Override
    public final void onResponse(final ConfigResponse paramConfigResponse)
    {
    	parent.controller.applyConfig(paramConfigResponse);
		// ConfigThread declares fromStart as a constant true, so both callbacks take this branch.
		if(parent.fromStart)
		{
			parent.controller.showConfigDialog();
		}
		else
		{
			parent.controller.requestConfigOnStart();
		}
	}

	@Override
	public final void onError(final ErrorResponse errorResponse)
	{
		if(parent.fromStart)
		{
			parent.controller.showConfigDialog();
		}
		else
		{
			parent.controller.requestConfigOnStart();
		}
		new StringBuilder("ConfigResponse:").append(errorResponse.toString());
	}
}
