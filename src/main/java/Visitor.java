/**
 * Callback interface whose four methods each take a PacketBuffer; one also receives a byte flag.
 */
@ObfuscatedName("wp")
public interface Visitor {

	@ObfuscatedName("ac")
	void visitFirst(PacketBuffer packetBuffer);

	@ObfuscatedName("aw")
	void visitSecond(PacketBuffer packetBuffer);

	@ObfuscatedName("af")
	void visitWithFlag(PacketBuffer packetBuffer, byte flag);

	@ObfuscatedName("at")
	void visitLast(PacketBuffer packetBuffer);
}
