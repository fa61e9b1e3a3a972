import java.util.Observable;

/**
 * Callback object: sends its argument to every observer added to it.
 */
public class NFWindowCB extends Observable {

    public void sendUpdate(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
