// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

import net.runelite.api.HealthBarConfig;

/**
 * Posted after a health bar definition is decoded, so listeners may adjust it before use.
 */
public final class PostHealthBarConfig
{
	private HealthBarConfig healthBarConfig;

	public void setHealthBarConfig(HealthBarConfig healthBarConfig)
	{
		this.healthBarConfig = healthBarConfig;
	}

	@Override
	public String toString()
	{
		return "PostHealthBarConfig(healthBarConfig=" + healthBarConfig + ")";
	}
}
