package lhg.app.callrecorderpastmaster;

/**  
 * a thread can be stop in suitable time
 */
public class StoppableThread extends Thread
{
    private volatile boolean running = true;

    public final boolean isRunning()
    {
        return this.running;
    }

    public final void stopRunning()
    {
        this.running = false;
    }
}
