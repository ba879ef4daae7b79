package shared.app.module.jobs.job.contract;

/**
 * A page that can call a phone number for its fragments.
 */
public interface PhoneCallListener {
    void accessPhoneCall(String phone);
}
