// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

import net.runelite.api.kit.KitType;

public interface PlayerComposition
{
	ColorTextureOverride[] getColorTextureOverrides();

	int getKitId(KitType kitType);

	int getEquipmentId(KitType kitType);
}
