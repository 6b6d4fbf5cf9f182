/**
 * Adds items dropped on the ground to the tile piles of the current scene.
 */
public class ItemSpawns {

    static void spawn(int plane, int x, int y, int itemId, int quantity, byte guard) {
        ObjectList pile = Scenes.current.objectLists[plane][x][y];
        // A tile without a pile gets one here.
        if(pile == null) {
            pile = Scenes.current.objectLists[plane][x][y] = new ObjectList();
        }
        ObjectNode node = new ObjectNode();
        node.itemId = itemId * -1179935983;
        node.setQuantity(quantity, -2147164729);
        // New items go after those already on the tile.
        pile.addTailNode(node);
        // The pile is redrawn only after the node is in it.
        ItemQuantities.update(plane, x, y, itemId, quantity, -273544819);
    }

    ItemSpawns() {
    }
}
