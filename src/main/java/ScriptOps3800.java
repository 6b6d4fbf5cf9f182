/**
 * Handles the client script opcodes from 3800 to 3899: the clan ops, on the clan channels and
 * clan settings that the server's packets fill (client.channels and client.clanSettings; a
 * negative index is the clan the player is in as a guest, ClanChannelHolder.channel and
 * ClanSettingsHolder.settings). This client's numbers are:
 * <ul>
 * <li>3800 channel member count (the channel index on the int stack; -1 for no channel);</li>
 * <li>3801 member name (on the string stack), 3802 member rank and 3803 member world (the channel
 * index and the member index);</li>
 * <li>3804 member action (the channel and member index; VarStore.sendInterfaceAction) and 3805
 * member action with a flag (the channel and member index and the flag, 1 or 0;
 * AsyncStreamWriter.sendComponentAction): each sends its packet as its method
 * decides;</li>
 * <li>3806 settings member count (the settings index; -1 for no settings);</li>
 * <li>3807 member name and 3808 member rank in the settings (the settings and member index);</li>
 * <li>3809 owner and 3810 the member who takes over from the owner (the settings index; a member
 * index, -1 for none);</li>
 * <li>3811 the member at a place in name order (the settings index and the place;
 * OverlayLabel.buildSortedIndex);</li>
 * <li>3812 set member rank (the settings index, member index and rank; VarStore.setBufferByte,
 * the member index when it changed, else -1).</li>
 * </ul>
 * A member index is one below the member count. But for the counts, an op on no channel or no
 * settings ends the script with an error.
 */
public class ScriptOps3800 {

    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        // Opcodes 3800 to 3812 only; any other goes back to the dispatcher as unknown.
        if (opcode < 3800 || opcode > 3812) {
            return 2;
        }
        if (opcode == 3804 || opcode == 3805) {
            // The flag is popped only for 3805, and only the value 1 counts as true.
            boolean flag = opcode == 3805 && ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
            // Member, then channel: the stack gives arguments back in reverse push order.
            int member = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            int channel = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            if (opcode == 3804) {
                VarStore.sendInterfaceAction(channel, member, -291566859);
            } else {
                AsyncStreamWriter.sendComponentAction(channel, member, flag, 887288433);
            }
            return 1;
        }
        // 3812 pushes the rank last, so it comes off before the member and index.
        int rank = opcode == 3812 ? ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] : 0;
        // Count, owner and successor ops take no member index, so nothing is popped for it.
        int member = opcode == 3800 || opcode == 3806 || opcode == 3809 || opcode == 3810 ? 0
                : ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
        int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
        int value;
        if (opcode < 3806) {
            PacketWriter channel = index < 0 ? ClanChannelHolder.channel : client.channels[index];
            if (opcode == 3800) {
                // -1 tells the script there is no channel, apart from an empty one with count 0.
                value = channel == null ? -1 : SortableList.countItems(channel);
            } else {
                ClanMember clanMember = (ClanMember) channel.members.get(member);
                if (opcode == 3801) {
                    ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = clanMember.getName();
                    // Returns early, so the shared int push at the end is skipped.
                    return 1;
                }
                value = opcode == 3802 ? clanMember.getRankId() : clanMember.getWorld();
            }
        } else {
            ClanSettings settings = (ClanSettings) (index < 0 ? ClanSettingsHolder.settings : client.clanSettings[index]);
            if (opcode == 3806) {
                value = settings == null ? -1 : settings.memberCount();
            } else if (opcode == 3809) {
                // Undoes the multiplier the field is stored under, giving a member index or -1.
                value = settings.selectedIndex * 55400707;
            } else if (opcode == 3810) {
                value = settings.linkedIndex * -483201461;
            } else if (opcode == 3811) {
                // Reads the name order at the place asked for; a place outside the array throws.
                value = OverlayLabel.buildSortedIndex(settings)[member];
            } else if (opcode == 3812) {
                // The rank is cut to a byte, so only its low 8 bits reach the settings.
                value = VarStore.setBufferByte(settings, member, (byte) rank);
            } else if (opcode == 3807) {
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = settings.names[member];
                return 1;
            } else {
                // Only 3808 gets here: the member's rank from the settings' data.
                value = settings.data[member];
            }
        }
        // One push at the end serves every op that answers with an int.
        ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = value;
        return 1;
    }

    ScriptOps3800() {
    }
}
