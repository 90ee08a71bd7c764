/*
 * Times one span: construction stores System.nanoTime, and report() records the end and formats
 * whole milliseconds, truncated, so 2,999,999 ns gives 2ms.
 */
package app.util.timing;

public final class StopWatch {
    public final String label;

    public long startTime;
    public long endTime;

    public StopWatch(String label) {
        this.label = label;
        this.startTime = System.nanoTime();
    }

    public String report() {
        this.endTime = System.nanoTime();
        long millis = (endTime - startTime) / 1000000;
        return String.format("### Timing: %s # Result: %dms ###", label, millis);
    }
}
