/*
 * Describes a navigation drawer as constant tables of parents and children, plus seven no-argument
 * navigate methods that an implementer supplies. A child matches its parent by its first argument
 * and gives its index in its second. A parent takes its children through Arrays.asList in its last
 * argument, and its boolean is true exactly for parents 6, 7 and 9, the only ones given a list.
 * The three top-level tables match row for row except for the child list hung on parent 6.
 * Interface fields are implicitly public static final, so each table is one shared instance.
 */
package app.menu.callbacks;

import com.valvovia.tsal.R;
import com.valvovia.tsal.models.NavMenuChild;
import com.valvovia.tsal.models.NavMenuParent;

import java.util.Arrays;

/**
 * Navigation
 */
public interface MenuConfig {

    /**
     * The navigate methods are the only abstract members; nothing here binds a parent id to any of
     * them, and no table row carries a method reference.
     */
    void navigateHome();

    void navigateBooking();

    /**
     * Check-in appears twice in the tables, as parent 4 and as child 0 of parent 7, both with
     * check-in labels; neither row is bound to this method here.
     */
    void navigateCheckIn();

    void navigateFeedback();

    /**
     * Parent 11 is the last row of every top-level table and carries the MENU_LOGOUT label, but
     * nothing in this interface ties that row to this method.
     */
    void navigateLogout();

    /**
     * Parent 17, labelled MENU_LANGUAGE, sits just before logout in every top-level table; the
     * link to this method is likewise not made here.
     */
    void navigateLanguage();

    /**
     * No table row has a settings label, so this method has no matching entry among the constants.
     */
    void navigateSettings();

    /**
     * Children of parent 7, indexed 0 to 4. This one array backs parent 7 in all three top-level
     * tables, and Arrays.asList wraps the array without copying it, so replacing an element here
     * shows up in all three lists.
     */
    NavMenuChild[] travellerMenuChildren = {
            new NavMenuChild(7, 0, R.drawable.slide_active, R.string.MENU_TRAVELLER_INFO_CHECK_IN),
            new NavMenuChild(7, 1, R.drawable.slide_active, R.string.MENU_TRAVELLER_INFO_BAGGAGE_INFO),
            new NavMenuChild(7, 2, R.drawable.slide_active, R.string.MENU_VISTARA_EXP),
            new NavMenuChild(7, 3, R.drawable.slide_active, R.string.MENU_TRAVELLER_INFO_SPECIAL_ASSISTANCE),
            new NavMenuChild(7, 4, R.drawable.slide_active, R.string.MENU_TRAVELLER_INFO_VISA_REQUIREMENTS)
    };

    /** Children of parent 9, in the order the drawer's child click opens the experience pages. */
    NavMenuChild[] experienceMenuChildren = {
            new NavMenuChild(9, 0, R.drawable.slide_active, R.string.menu_onboard_experience),
            new NavMenuChild(9, 1, R.drawable.slide_active, R.string.menu_inflight_dining),
            new NavMenuChild(9, 2, R.drawable.slide_active, R.string.menu_checkin_experience)
    };

    /**
     * Children of parent 6, indexed 0 to 2 and used only by mainMenuParents. Entries 1 and 2 are
     * built again as separate objects in both member arrays, so a change here does not reach them.
     */
    NavMenuChild[] whyJoinMenuChildren = {
        new NavMenuChild(6, 0, R.drawable.slide_active, R.string.menu_why_join_vistara),
        new NavMenuChild(6, 1, R.drawable.slide_active, R.string.menu_earn_cv),
        new NavMenuChild(6, 2, R.drawable.slide_active, R.string.menu_redeem_cv)
    };

    /**
     * Top-level table whose parent 6 carries whyJoinMenuChildren. It has to stay below every child
     * array it names, because reading a later-declared static field by simple name in an
     * initializer is an illegal forward reference. Row order is not id order: id 9 is at position
     * 8, id 16 at position 9 and id 8 at position 10, and ids 12 and 13 appear in no table, so an
     * id cannot serve as an array index.
     */
    NavMenuParent[] mainMenuParents = {
            new NavMenuParent(0, R.drawable.menu_user_icon, R.string.MENU_LOGIN, false),
                new NavMenuParent(1, R.drawable.book_flight_icon, R.string.MENU_BOOKING, false),
                new NavMenuParent(2, R.drawable.ic_redeem_flight, R.string.MENU_REDEEM, false),
                new NavMenuParent(3, R.drawable.manage_booking_icon, R.string.MENU_MANAGE_BOOKING, false),
                new NavMenuParent(4, R.drawable.menu_check_in, R.string.MENU_CHECK_IN, false),
                new NavMenuParent(5, R.drawable.menu_flight_status, R.string.MENU_FLIGHT_STATUS, false),
                new NavMenuParent(6, R.drawable.club_vistara_icon, R.string.MENU_CLUB_VISTARA, true,
                        Arrays.asList(whyJoinMenuChildren)),
                new NavMenuParent(7, R.drawable.menu_travller_info, R.string.MENU_TRAVELLER_INFO, true,
                        Arrays.asList(travellerMenuChildren)),
                new NavMenuParent(9, R.drawable.menu_travller_info, R.string.MENU_VISTARA_EXP, true,
                        Arrays.asList(experienceMenuChildren)),
                new NavMenuParent(16, R.drawable.ic_ife, R.string.MENU_IFE, false),
                new NavMenuParent(8, R.drawable.menu_flight_schedule, R.string.MENU_FLIGHT_SCHEDULE, false),
                new NavMenuParent(18, R.drawable.menu_offer, R.string.MENU_OFFERS, false),
                new NavMenuParent(19, R.drawable.menu_eu_claim, R.string.MENU_EU_CLAIM, false),
                new NavMenuParent(14, R.drawable.ic_terms_and_conditions, R.string.terms_and_condition_menu, false),
                new NavMenuParent(15, R.drawable.ic_feedback, R.string.feedback_menu, false),
                new NavMenuParent(10, R.drawable.menu_corporate, R.string.MENU_CONTACTUS, false),
                new NavMenuParent(17, R.drawable.violet_circle_hamburger, R.string.MENU_LANGUAGE, false),
                new NavMenuParent(11, R.drawable.menu_logout, R.string.MENU_LOGOUT, false)
    };


    /**
     * Member children of parent 6. This keeps 1 and 2 from whyJoinMenuChildren and adds 3 to 10,
     * with the second arguments running without gaps.
     */
    NavMenuChild[] clubMemberChildren = new NavMenuChild[]{
            new NavMenuChild(6, 1, R.drawable.slide_active, R.string.menu_earn_cv),
            new NavMenuChild(6, 2, R.drawable.slide_active, R.string.menu_redeem_cv),
            new NavMenuChild(6, 3, R.drawable.slide_active, R.string.menu_change_password),
            new NavMenuChild(6, 4, R.drawable.slide_active, R.string.menu_retro_claim),
            new NavMenuChild(6, 5, R.drawable.slide_active, R.string.menu_tier_benefits),
            new NavMenuChild(6, 6, R.drawable.slide_active, R.string.menu_e_card),
            new NavMenuChild(6, 7, R.drawable.slide_active, R.string.menu_my_vouchers),
            new NavMenuChild(6, 8, R.drawable.slide_active, R.string.menu_my_nominee),
            new NavMenuChild(6, 9, R.drawable.slide_active, R.string.menu_my_accountdelete),
            new NavMenuChild(6, 10, R.drawable.slide_active, R.string.menu_transfer_cv)
    };

    /**
     * The same ten entries as clubMemberChildren, in the same order, plus 11 at the end. A change
     * to a shared entry goes in both arrays.
     */
    NavMenuChild[] clubMemberChildrenExtended = new NavMenuChild[]{
            new NavMenuChild(6, 1, R.drawable.slide_active, R.string.menu_earn_cv),
            new NavMenuChild(6, 2, R.drawable.slide_active, R.string.menu_redeem_cv),
            new NavMenuChild(6, 3, R.drawable.slide_active, R.string.menu_change_password),
            new NavMenuChild(6, 4, R.drawable.slide_active, R.string.menu_retro_claim),
            new NavMenuChild(6, 5, R.drawable.slide_active, R.string.menu_tier_benefits),
            new NavMenuChild(6, 6, R.drawable.slide_active, R.string.menu_e_card),
            new NavMenuChild(6, 7, R.drawable.slide_active, R.string.menu_my_vouchers),
            new NavMenuChild(6, 8, R.drawable.slide_active, R.string.menu_my_nominee),
            new NavMenuChild(6, 9, R.drawable.slide_active, R.string.menu_my_accountdelete),
            new NavMenuChild(6, 10, R.drawable.slide_active, R.string.menu_transfer_cv),
            new NavMenuChild(6, 11, R.drawable.slide_active, R.string.menu_click_to_call_request),
    };

    /**
     * Matches mainMenuParents row for row except that parent 6 lists clubMemberChildren, whose
     * indices start at 1 with no 0. A parent added or moved here has to be mirrored in the other
     * two tables for them to stay aligned.
     */
    NavMenuParent[] mainMenuClubBasic = new NavMenuParent[]{
            new NavMenuParent(0, R.drawable.menu_user_icon, R.string.MENU_LOGIN, false),
            new NavMenuParent(1, R.drawable.book_flight_icon, R.string.MENU_BOOKING, false),
            new NavMenuParent(2, R.drawable.ic_redeem_flight, R.string.MENU_REDEEM, false),
            new NavMenuParent(3, R.drawable.manage_booking_icon, R.string.MENU_MANAGE_BOOKING, false),
            new NavMenuParent(4, R.drawable.menu_check_in, R.string.MENU_CHECK_IN, false),
            new NavMenuParent(5, R.drawable.menu_flight_status, R.string.MENU_FLIGHT_STATUS, false),
            new NavMenuParent(6, R.drawable.club_vistara_icon, R.string.MENU_CLUB_VISTARA, true,
                    Arrays.asList(clubMemberChildren)),
            new NavMenuParent(7, R.drawable.menu_travller_info, R.string.MENU_TRAVELLER_INFO, true,
                    Arrays.asList(travellerMenuChildren)),
            new NavMenuParent(9, R.drawable.menu_travller_info, R.string.MENU_VISTARA_EXP, true,
                    Arrays.asList(experienceMenuChildren)),
            new NavMenuParent(16, R.drawable.ic_ife, R.string.MENU_IFE, false),
            new NavMenuParent(8, R.drawable.menu_flight_schedule, R.string.MENU_FLIGHT_SCHEDULE, false),
            new NavMenuParent(18, R.drawable.menu_offer, R.string.MENU_OFFERS, false),
            new NavMenuParent(19, R.drawable.menu_eu_claim, R.string.MENU_EU_CLAIM, false),
            new NavMenuParent(14, R.drawable.ic_terms_and_conditions, R.string.terms_and_condition_menu, false),
            new NavMenuParent(15, R.drawable.ic_feedback, R.string.feedback_menu, false),
            new NavMenuParent(10, R.drawable.menu_corporate, R.string.MENU_CONTACTUS, false),
            new NavMenuParent(17, R.drawable.violet_circle_hamburger, R.string.MENU_LANGUAGE, false),
            new NavMenuParent(11, R.drawable.menu_logout, R.string.MENU_LOGOUT, false)
    };

    /**
     * Same eighteen rows as mainMenuClubBasic; only parent 6 differs, taking the eleven children
     * of clubMemberChildrenExtended, whose last index is 11.
     */
    NavMenuParent[] mainMenuClubExtended = new NavMenuParent[]{
            new NavMenuParent(0, R.drawable.menu_user_icon, R.string.MENU_LOGIN, false),
            new NavMenuParent(1, R.drawable.book_flight_icon, R.string.MENU_BOOKING, false),
            new NavMenuParent(2, R.drawable.ic_redeem_flight, R.string.MENU_REDEEM, false),
            new NavMenuParent(3, R.drawable.manage_booking_icon, R.string.MENU_MANAGE_BOOKING, false),
            new NavMenuParent(4, R.drawable.menu_check_in, R.string.MENU_CHECK_IN, false),
            new NavMenuParent(5, R.drawable.menu_flight_status, R.string.MENU_FLIGHT_STATUS, false),
            new NavMenuParent(6, R.drawable.club_vistara_icon, R.string.MENU_CLUB_VISTARA, true,
                    Arrays.asList(clubMemberChildrenExtended)),
            new NavMenuParent(7, R.drawable.menu_travller_info, R.string.MENU_TRAVELLER_INFO, true,
                    Arrays.asList(travellerMenuChildren)),
            new NavMenuParent(9, R.drawable.menu_travller_info, R.string.MENU_VISTARA_EXP, true,
                    Arrays.asList(experienceMenuChildren)),
            new NavMenuParent(16, R.drawable.ic_ife, R.string.MENU_IFE, false),
            new NavMenuParent(8, R.drawable.menu_flight_schedule, R.string.MENU_FLIGHT_SCHEDULE, false),
            new NavMenuParent(18, R.drawable.menu_offer, R.string.MENU_OFFERS, false),
            new NavMenuParent(19, R.drawable.menu_eu_claim, R.string.MENU_EU_CLAIM, false),
            new NavMenuParent(14, R.drawable.ic_terms_and_conditions, R.string.terms_and_condition_menu, false),
            new NavMenuParent(15, R.drawable.ic_feedback, R.string.feedback_menu, false),
            new NavMenuParent(10, R.drawable.menu_corporate, R.string.MENU_CONTACTUS, false),
            new NavMenuParent(17, R.drawable.violet_circle_hamburger, R.string.MENU_LANGUAGE, false),
            new NavMenuParent(11, R.drawable.menu_logout, R.string.MENU_LOGOUT, false)
    };
}
