/**
 * Which interface component has the keyboard focus.
 */
public class InputTarget {
    CachedItem focused;

    InputTarget() {
    }

    final void clear(int guard) {
        this.focused = null;
    }

    final void setFocused(CachedItem component, byte guard) {
        this.focused = component;
    }

    final void setFocus(CachedItem component, byte guard) {
        this.focused = component;
    }

    final CachedItem getFocused(int guard) {
        return this.focused;
    }
}
