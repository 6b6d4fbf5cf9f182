/**
 * Declares three callbacks: pause, resume, and step by a short amount.
 */
public interface ItemListener {

    void pause();

    void resume();

    void step(short amount);

}
