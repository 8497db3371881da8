package com.melnedor.theoasis.classes;

@SuppressWarnings("unused")
public class APICodes {
    /**
     * The values are plain ints rather than an enum, so any int can be passed to the lookups below
     * and unmatched ones land in their default branches.
     */
    public static final int POST_HANDSHAKE = 0,
            POST_LOGIN = 1,
            POST_SIGN_UP = 2,
            POST_UPDATE_MEMBER = 3,
            POST_GET_BOOKING_LIST = 4,
            GET_FESTIVAL = 5,
            GET_EVENTS = 6,
            GET_SCHEDULE = 7,
            POST_BOOKING = 8,
            POST_GET_EVENTS_HISTORY = 9,
            POST_FAMILY_MEMBERS = 10,
            POST_DELETE_HISTORY = 11,
            POST_CANCEL_HISTORY = 12,
            FORGOT_PASSWORD = 13,
            GET_SLIDER = 14,
            GET_NEWS = 15,
            GET_MEMBER_INFO = 16,
            UPLOAD_CHEQUE = 17,
            GET_MONTHS = 18,
            PAYMENT_RESPONSE = 19,
    JAZZCASH_RESPONSE=20;
    public static final int ERROR = -1;
    /**
     * In a Java switch, a default written first still runs only when no case matches, so listing
     * it before the cases does not shadow them.
     */
    public static String GetURIFor(int api) {
        switch (api) {
            default:
                // Codes with no case, including ERROR, yield just the scheme plus host, with no
                // API path.
                return "https://" + AppConstants.SERVER_URL;
            case POST_HANDSHAKE:
                return "https://" + AppConstants.SERVER_URL + "/api/Common/SDHandshake/";
            case POST_LOGIN:
                return "https://" + AppConstants.SERVER_URL + "/api/login";
            case POST_SIGN_UP:
                return "https://" + AppConstants.SERVER_URL + "/api/signup";
            case POST_UPDATE_MEMBER:
                return "https://" + AppConstants.SERVER_URL + "/api/update_member";
            case POST_GET_BOOKING_LIST:
                return "https://" + AppConstants.SERVER_URL + "/api/get_booking_list";
            case GET_FESTIVAL:
                return "https://" + AppConstants.SERVER_URL + "/api/get_festival";
            case GET_EVENTS:
                return "https://" + AppConstants.SERVER_URL + "/api/get_events";
            case GET_SCHEDULE:
                return "https://" + AppConstants.SERVER_URL + "/api/get_schedule";
            case POST_BOOKING:
                return "https://" + AppConstants.SERVER_URL + "/api/post_booking";
            case POST_GET_EVENTS_HISTORY:
                return "https://" + AppConstants.SERVER_URL + "/api/get_event_list";
            case POST_FAMILY_MEMBERS:
                // POST_FAMILY_MEMBERS is the code whose path is the event booking endpoint.
                return "https://" + AppConstants.SERVER_URL + "/api/event_booking";
            case POST_DELETE_HISTORY:
                return "https://" + AppConstants.SERVER_URL + "/api/delete_event_booking";
            case POST_CANCEL_HISTORY:
                return "https://" + AppConstants.SERVER_URL + "/api/cancel_booking";
            case FORGOT_PASSWORD:
                return "https://" + AppConstants.SERVER_URL + "/api/forgot_password";
            case GET_SLIDER:
                return "https://" + AppConstants.SERVER_URL + "/api/get_appslider";
            case GET_NEWS:
                return "https://" + AppConstants.SERVER_URL + "/api/get_news";
            case GET_MEMBER_INFO:
                return "https://" + AppConstants.SERVER_URL + "/api/get_member_account_info";
            case UPLOAD_CHEQUE:
                return "https://" + AppConstants.SERVER_URL + "/api/upload_member_account_image";
            case GET_MONTHS:
                return "https://" + AppConstants.SERVER_URL + "/api/get_member_account_months";
            case PAYMENT_RESPONSE:
                return "https://" + AppConstants.SERVER_URL + "/api/get_payment_status";
            case JAZZCASH_RESPONSE:
                return "https://" + AppConstants.SERVER_URL + "/api/jazzcash_payment";
        }
    }

    /**
     * Covers only codes 1 to 11, giving human-readable labels for those requests.
     */
    public static String getApiName(int i) {
        switch (i) {
            default:
                return "https://";
            case POST_LOGIN:
                return "Log In";
            case POST_SIGN_UP:
                return "Register";
            case POST_UPDATE_MEMBER:
                return "Update Member";
            case POST_GET_BOOKING_LIST:
                return "Booking List";
            case GET_FESTIVAL:
                return "Festival";
            case GET_EVENTS:
                return "Events";
            case GET_SCHEDULE:
                return "Schedule";
            case POST_BOOKING:
                return "Guest Booking";
            case POST_GET_EVENTS_HISTORY:
                return "Event History";
            case POST_FAMILY_MEMBERS:
                return "Family members";
            case POST_DELETE_HISTORY:
                return "Delete Event";
        }
    }
}
