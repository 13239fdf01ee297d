package bean;

/**
 * A click ban: boot-clock start and last update, and the time it has left (24 hours unless the
 * config says otherwise).
 */
public class ForbiddenBean {
    public long startTime;
    public long updateTime;
    public long remainTime = 24 * 60 * 60 * 1000L;
}
