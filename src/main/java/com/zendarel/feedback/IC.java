package com.zendarel.feedback;

/**
 * The feedback part's service client, made once.
 */
public class IC {
    private static FeedbackService feedbackService;

    public static synchronized FeedbackService feedback() {
        if (feedbackService == null) {
            feedbackService = new FeedbackService();
        }
        return feedbackService;
    }
}
