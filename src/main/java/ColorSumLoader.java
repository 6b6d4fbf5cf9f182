import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads version 2 overlay documents, which list several messages, each with an id and a priority,
 * and picks the message for a label.
 */
public class ColorSumLoader {
    static ColorSumLoader instance = new ColorSumLoader();

    final ArrayList messages = new ArrayList();

    ColorSumLoader() {
    }

    /**
     * Replaces the messages with those of json: each object of its "messages" array, or json itself
     * when it has no such array. Messages that fail to load are left out.
     */
    final void readJson(JSONObject json, int version, NodeLinker linker, int guard) {
        // Cleared first, so no message of an earlier document survives, even when none of the new
        // ones load.
        this.messages.clear();
        JSONArray array = json.optJSONArray("messages");
        // A document without a messages array is read as one message.
        if(array == null) {
            this.add(json, version, linker);
            return;
        }
        for(int i = 0; i < array.length(); ++i) {
            JSONObject message = array.optJSONObject(i);
            // Entries of the array that are not objects are skipped.
            if(message != null) {
                this.add(message, version, linker);
            }
        }
    }

    final void add(JSONObject message, int version, NodeLinker linker) {
        OverlayConfig config = new OverlayConfig();
        // The config is kept only when loadFromJson reports success.
        if(config.loadFromJson(message, version, linker, 143210463)) {
            this.messages.add(config);
        }
    }

    /**
     * The message whose id is label, the one with the highest priority when several are; null
     * when none is.
     */
    static OverlayConfig buildConfig(ColorSumLoader loader, String label, int guard) {
        OverlayConfig best = null;
        for(int i = 0; i < loader.messages.size(); ++i) {
            OverlayConfig config = (OverlayConfig)loader.messages.get(i);
            // Strictly greater: among messages of equal priority the first in the list wins; a
            // null label matches nothing.
            if(label != null && label.equals(config.id) && (best == null || config.getPriority() > best.getPriority())) {
                best = config;
            }
        }
        return best;
    }
}
