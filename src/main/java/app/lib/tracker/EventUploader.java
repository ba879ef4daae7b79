/*
 * Callers add events under the object's lock. The single sender thread copies the waiting list,
 * posts it with a blocking request and, only on a successful body, removes exactly the copied
 * prefix, so events added during the request stay queued.
 */
package app.lib.tracker;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.http.ApiServiceFactory;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends the tracking events to the tracking server in batches: a batch goes BATCH_DELAY_MS after its
 * first event, or at BATCH_SIZE events. A batch that fails is kept and goes with the next.
 */
public class EventUploader {
    public static final int BATCH_SIZE = 20;
    public static final long BATCH_DELAY_MS = 3000L;

    public interface TrackApi {
        @POST("track/event/upload")
        Observable<Response<BaseResponse<Object>>> upload(@Body List<EventEntity> events);
    }

    private final List<EventEntity> waiting = new ArrayList<>();
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "tracker-upload");
        thread.setDaemon(true);
        return thread;
    });
    private boolean scheduled;

    public synchronized void add(EventEntity event) {
        waiting.add(event);
        // Reaching the batch size queues an immediate send, while a timer already pending still
        // fires later and sends whatever has gathered by then.
        if (waiting.size() >= BATCH_SIZE) {
            sender.execute(this::send);
        } else if (!scheduled) {
            scheduled = true;
            sender.schedule(this::send, BATCH_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void send() {
        List<EventEntity> batch;
        synchronized (this) {
            // Cleared before copying, so an event added during the upload sets up a new timer.
            scheduled = false;
            batch = new ArrayList<>(waiting);
        }
        // An empty copy means an earlier send already took the events, so no request is made.
        if (batch.isEmpty()) {
            return;
        }
        try {
            // blockingFirst keeps the request on the one sender thread, so two sends never run at
            // once.
            Response<BaseResponse<Object>> response = ApiServiceFactory.create(TrackApi.class).upload(batch).blockingFirst();
            if (response.body() != null && Boolean.TRUE.equals(response.body().getSuccess())) {
                synchronized (this) {
                    waiting.subList(0, batch.size()).clear();
                }
            }
        } catch (RuntimeException e) {
            // Not sent: the events wait for the next batch.
        }
    }
}
