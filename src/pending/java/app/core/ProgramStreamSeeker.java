/*
 * One class plays several callback roles, and which role depends on the constructor that built it:
 * a purchase broadcast owner, a player event dispatcher, a task outcome reporter, or a timestamp
 * search over a byte buffer. Each constructor stores two objects in the shared primary and
 * secondary fields, and each method casts those fields back to the types its own constructor
 * stored. A method may therefore be called only on an instance built by the matching constructor;
 * otherwise the casts throw ClassCastException. The timestamp search peeks a window of bytes,
 * walks pack headers and returns where the target time lies.
 */
package app.core;

import android.content.Context;

import app.callbacks.PurchaseUpdateListener;

import billing.BillingLogger;

import internal.BigEndian;
import internal.ByteArrays;
import internal.ByteScanner;
import internal.DefaultStreamInput;
import internal.EventInfo;
import internal.EventSource;
import internal.ListenerAction;
import internal.OutcomeCallback;
import internal.PlayerListener;
import internal.ScrReader;
import internal.SearchResult;
import internal.StreamInput;
import internal.TaskKey;
import internal.TimeAdjuster;
import internal.TimestampSearcher;
import internal.TrackedTask;

public final class ProgramStreamSeeker implements ListenerAction, TimestampSearcher, OutcomeCallback {
    public final Object primary;
    public final Object secondary;

    @Override
    public final void onSuccess(Object result) {
        // Requires the TrackedTask/TaskKey constructor; it reports success for the stored key to
        // the task's parent monitor.
        TrackedTask task = (TrackedTask) this.secondary;
        task.parent.monitor.onTaskSucceeded((TaskKey) this.primary);
    }

    public ProgramStreamSeeker(Context context, PurchaseUpdateListener purchaseUpdateListener) {
        this.primary = context;
        this.secondary = new PurchaseReceiver(this, purchaseUpdateListener);
    }

    public final void unregister() {
        PurchaseReceiver receiver = (PurchaseReceiver) this.secondary;
        Context context = (Context) this.primary;
        // The flag guards a second call: unregisterReceiver is called only while it is true, and
        // clearing it makes a repeated call log a warning instead.
        if (receiver.registered) {
            context.unregisterReceiver((PurchaseReceiver) receiver.owner.secondary);
            receiver.registered = false;
        } else {
            BillingLogger.warn("BillingBroadcastManager", "Receiver is not registered.");
        }
    }

    @Override
    public final void onDataReady(Object obj) {
        // Requires the EventSource/EventInfo constructor; the stored event info is handed to the
        // listener passed in.
        EventInfo info = (EventInfo) this.secondary;
        ((PlayerListener) obj).onEvent(info);
        int value = info.value;
    }

    @Override
    public final void resetBuffer() {
        // Requires the TimeAdjuster constructor; it rewraps the scanner around an empty array
        // starting at offset 0.
        ByteScanner scanner = (ByteScanner) this.secondary;
        byte[] empty = ByteArrays.EMPTY;
        int length = empty.length;
        scanner.wrap(empty, 0);
    }

    public ProgramStreamSeeker(TimeAdjuster timeAdjuster) {
        this.primary = timeAdjuster;
        this.secondary = new ByteScanner();
    }

    /**
     * Peeks ahead from the current input position and scans pack headers for the
     * timestamp closest to the target.
     */
    @Override
    public final SearchResult findTimestamp(StreamInput input, long targetTimestamp) {
        long startPosition = input.getPosition();
        // The window is at most 20000 bytes and never runs past the input length; for example,
        // position 1000 in an input of 1500 bytes searches 500 bytes.
        int bytesToSearch = (int) Math.min(20000L, input.getLength() - startPosition);
        ((ByteScanner) this.secondary).prepare(bytesToSearch);
        byte[] data = ((ByteScanner) this.secondary).data;
        ((DefaultStreamInput) input).peekFully(data, 0, bytesToSearch, false);
        ByteScanner scanner = (ByteScanner) this.secondary;
        int lastPackEnd = -1;
        // This value serves as the "no timestamp yet" marker throughout the search.
        long lastTimestamp = -9223372036854775807L;
        int lastTimestampPosition = -1;
        while (true) {
            int limit = scanner.limit;
            int position = scanner.position;
            if (limit - position < 4) {
                // When fewer than 4 bytes remain, the last timestamp seen, if any, is reported as
                // an underestimate at the end of the last skipped pack.
                return lastTimestamp != -9223372036854775807L
                        ? SearchResult.underestimated(lastTimestamp, startPosition + lastPackEnd)
                        : SearchResult.NO_TIMESTAMP;
            }
            // Bytes are scanned one at a time until the 4-byte big-endian code 442 that starts a
            // pack header.
            if (BigEndian.readInt(scanner.data, position) != 442) {
                scanner.skip(1);
                continue;
            }
            scanner.skip(4);
            long scr = ScrReader.read(scanner);
            // An SCR equal to the unset marker is ignored, and the pack is still skipped.
            if (scr != -9223372036854775807L) {
                long timestamp = ((TimeAdjuster) this.primary).adjust(scr);
                long offset;
                // Once a timestamp passes the target, the search answers with the previous
                // timestamp's position, or with an overestimate at the window start if no earlier
                // timestamp was seen.
                if (timestamp > targetTimestamp) {
                    if (lastTimestamp == -9223372036854775807L) {
                        return SearchResult.overestimated(timestamp, startPosition);
                    }
                    offset = lastTimestampPosition;
                    return SearchResult.targetFound(startPosition + offset);
                }
                // A timestamp up to 100000 below the target counts as found: with a target of
                // 500000, 450000 ends the search, while 300000 is recorded and the scan goes on.
                if (100000L + timestamp > targetTimestamp) {
                    offset = scanner.position;
                    return SearchResult.targetFound(startPosition + offset);
                }
                lastTimestampPosition = scanner.position;
                lastTimestamp = timestamp;
            }
            // Skip the rest of the current pack; incomplete data moves the position to the limit.
            int packLimit = scanner.limit;
            packSkipped: {
                jumpToLimit: {
                    // Skipping needs at least 10 bytes: 9 are passed, and the low 3 bits of the
                    // tenth give the stuffing length skipped next.
                    if (packLimit - scanner.position >= 10) {
                        scanner.skip(9);
                        int stuffingLength = scanner.readUnsignedByte() & 7;
                        if (scanner.limit - scanner.position >= stuffingLength) {
                            scanner.skip(stuffingLength);
                            int headerLimit = scanner.limit;
                            int headerPosition = scanner.position;
                            if (headerLimit - headerPosition >= 4) {
                                // A following header with code 443 is skipped by its 2-byte
                                // length; a length running past the data sends the position to the
                                // limit.
                                if (BigEndian.readInt(scanner.data, headerPosition) == 443) {
                                    scanner.skip(4);
                                    int headerLength = scanner.readUnsignedShort();
                                    if (scanner.limit - scanner.position < headerLength) {
                                        break jumpToLimit;
                                    }
                                    scanner.skip(headerLength);
                                }
                                while (true) {
                                    int packetLimit = scanner.limit;
                                    int packetPosition = scanner.position;
                                    if (packetLimit - packetPosition < 4) {
                                        break packSkipped;
                                    }
                                    int startCode = BigEndian.readInt(scanner.data, packetPosition);
                                    // The packet walk stops at the next pack (442), at code 441,
                                    // or at any word whose top 24 bits are not 1; each packet
                                    // skips its 2-byte length, clamped to the limit.
                                    if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                        break packSkipped;
                                    }
                                    scanner.skip(4);
                                    if (scanner.limit - scanner.position < 2) {
                                        break;
                                    }
                                    int packetLength = scanner.readUnsignedShort();
                                    scanner.setPosition(Math.min(scanner.limit, scanner.position + packetLength));
                                }
                            }
                        }
                    }
                }
                // Reached on any shortfall, including a packet header with fewer than 2 length
                // bytes, so the scan ends at the limit.
                scanner.setPosition(packLimit);
            }
            // This end position is what an underestimated result points to.
            lastPackEnd = scanner.position;
        }
    }

    public ProgramStreamSeeker(EventSource eventSource, EventInfo eventInfo) {
        this.primary = eventSource;
        this.secondary = eventInfo;
    }

    /**
     * Unlike the other constructors, the key goes into primary and the task into secondary.
     */
    public ProgramStreamSeeker(TrackedTask trackedTask, TaskKey taskKey) {
        this.secondary = trackedTask;
        this.primary = taskKey;
    }

    @Override
    public final void onFailure(Throwable th) {
        // Requires the TrackedTask/TaskKey constructor; the failure and the stored key go to the
        // task's parent monitor.
        TrackedTask task = (TrackedTask) this.secondary;
        task.parent.monitor.onTaskFailed((TaskKey) this.primary, th);
    }
}
