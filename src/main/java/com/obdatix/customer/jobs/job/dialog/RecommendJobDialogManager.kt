package com.obdatix.customer.jobs.job.dialog

/**
 * State of the recommend-job dialog: whether the user opened a job's detail page since the app
 * started.
 */
class RecommendJobDialogManager {
    companion object {
        var hasJumpToWorkDetailPage = false
    }
}
