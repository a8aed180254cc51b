/*
 * Holds the data for one flight pricing row: route codes, timing strings, stop count, flight
 * numbers, stop segments and dates, plus many groups of fare fields. Each fare group is some mix
 * of a price, a second price whose name adds a d, an Integer id, a list of ids and a string code.
 * The constructor seeds every Double and every Integer except flightId with -1, and gives every
 * list its own empty ArrayList. All other methods are getters, setters, or add methods that append
 * one value to a list. Nothing here computes, validates or keeps two related fields in step;
 * callers do that.
 */
package com.valvovia.tsal.dto;

import com.valvovia.tsal.dto.mbe.screen1request.response.ListFareFamily;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFlightSegment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Instances are plain mutable state backed by unsynchronized ArrayList fields. A row shared
 * between threads needs locking or handoff arranged outside this class.
 */
public class FlightPriceRow {

    /**
     * Both strings are stored exactly as given and are never parsed. They stay null until their
     * setter runs, because the constructor does not touch them.
     */
    private String elapsedTime;
    private String flightDuration;
    /**
     * Unlike every other Integer field, flightId gets no -1 seed, so it is null until set. Code
     * that unboxes getFlightId() into an int throws NullPointerException on a fresh row.
     */
    private Integer flightId;
    /**
     * Primitive int that the constructor sets to -1, so an unset row reads -1 while a direct
     * flight set to 0 reads 0. It is never derived from the size of flightStopDetails.
     */
    private int noOfStops;
    /**
     * leastPrice and dleastPrice are stored values, not a minimum computed from the group prices
     * below. Changing a group price later leaves them as they were.
     */
    private Double leastPrice;
    private Double dleastPrice;
    /**
     * Both location codes start null and are only changed through their setters.
     */
    private String destinationLocationCode;
    private String originLocationCode;

    /**
     * Prices come in pairs where the second name adds a d (elPrice with eldPrice, estdPrice with
     * estddPrice, and so on). Both members of a pair start at -1.0 and are set independently, so
     * filling one leaves the other at -1.0 until its own setter runs.
     */
    private Double elPrice;
    private Double eldPrice;
    private Double evPrice;
    private Double evdPrice;
    private Double estdPrice;
    private Double estddPrice;
    private Double efPrice;
    private Double efdPrice;
    private Double pestdPrice;
    private Double pestddPrice;
    private Double pefPrice;
    private Double pefdPrice;
    private Double pevPrice;
    private Double pevdPrice;
    private Double bsPrice;
    private Double bsdPrice;
    private Double bfPrice;
    private Double bfdPrice;
    private Double bvPrice;
    private Double bvdPrice;

    /**
     * The three army pairs have no matching id, id list or FfCode field, unlike the el through bv
     * groups above.
     */
    private Double armySuperSaver;
    private Double darmySuperSaver;

    private Double armySaver;
    private Double darmySaver;

    private Double armyFlexi;
    private Double darmyFlexi;

    /**
     * The student and senior pairs have matching Id and IdList fields further down but no FfCode
     * field.
     */
    private Double studentSuperDoublePrice;
    private Double dstudentSuperDoublePrice;
    private Double studentSaverDoublePrice;
    private Double dstudentSaverDoublePrice;
    private Double studentFlexiDoublePrice;
    private Double dstudentFlexiDoublePrice;

    private Double seniorSuperDoublePrice;
    private Double dseniorSuperDoublePrice;
    private Double seniorSaverDoublePrice;
    private Double dseniorSaverDoublePrice;
    private Double seniorFlexiDoublePrice;
    private Double dseniorFlexiDoublePrice;

    /**
     * Each single id starts at -1 and sits beside a list with the same prefix. Setting the single
     * id never touches that list, and appending to the list never touches the single id. Which of
     * the two a reader should trust is decided by the calling code.
     */
    private Integer elId;
    private Integer evId;
    private Integer estdId;
    private Integer efId;
    private Integer pestdId;
    private Integer pefId;
    private Integer pevId;
    private Integer bsId;
    private Integer bfId;
    private Integer bvId;
    private Integer ssId;
    private Integer sId;
    private Integer fId;

    private Integer studentSuperId;
    private Integer studentSaverId;
    private Integer studentFlexiId;

    private Integer seniorSuperId;
    private Integer seniorSaverId;
    private Integer seniorFlexiId;

    /**
     * Fare codes get no sentinel, so an unset code reads as null, while an unset price reads as
     * -1.0.
     */
    private String elFfCode;
    private String evFfCode;
    private String estdFfCode;
    private String efFfCode;
    private String pestdFfCode;
    private String pefFfCode;
    private String pevFfCode;
    private String bsFfCode;
    private String bfFfCode;
    private String bvFfCode;
    private String ssFfCode;
    private String sFfCode;
    private String fFfCode;

    /**
     * These two codes go with the gME and gMB groups below rather than with the el through f
     * groups.
     */
    private String gmEcoFfCode;
    private String gmBusFfCode;

    /**
     * This string is separate from the flightNumbers list and no method joins the list into it. If
     * one is updated and the other is not, the two disagree.
     */
    private String flightNumbersString;
    private String fromDateString;
    private String toDateString;
    /**
     * The constructor sets both dates to the moment of construction, so an untouched row returns a
     * real date rather than null. No method links these Date fields to fromDateString or
     * toDateString.
     */
    private Date fromDate;
    private Date toDate;

    /**
     * The gME group combines a single id, two prices and an id list, all seeded by the constructor
     * like the other groups.
     */
    private Integer gMEId;
    private Double gMEPrice;
    private Double gMEdPrice;
    private List<Integer> gMEIdList;

    /**
     * The gMB group follows the same id, two prices and id list layout as the gME group above.
     */
    private Integer gMBId;
    private Double gMBPrice;
    private Double gMBdPrice;
    private List<Integer> gMBIdList;

    /**
     * This is the only public field and it has no getter or setter. Any holder of the row can
     * append to it, replace it or set it to null directly; it starts as an empty list.
     */
    public ArrayList<ListFareFamily> mixedCabinFares;

    /**
     * The add methods for these lists append without checking for duplicates or nulls.
     */
    private List<String> flightNumbers;
    private List<Integer> elIdList;
    private List<Integer> evIdList;
    private List<Integer> estdIdList;
    private List<Integer> efIdList;

    private List<Integer> pestdIdList;
    private List<Integer> pefIdList;
    private List<Integer> pevIdList;

    private List<Integer> bsIdList;
    private List<Integer> bfIdList;
    private List<Integer> bvIdList;

    private List<Integer> ssIdList;
    private List<Integer> sIdList;
    private List<Integer> fIdList;

    private List<Integer> studentSuperIdList;
    private List<Integer> studentSaverIdList;
    private List<Integer> studentFlexiIdList;

    private List<Integer> seniorSuperIdList;
    private List<Integer> seniorSaverIdList;
    private List<Integer> seniorFlexiIdList;

    /**
     * Starts empty; its length is not tied to noOfStops.
     */
    private List<ListFlightSegment> flightStopDetails;

    /**
     * Seeds every Double with -1.0, every Integer except flightId with -1, noOfStops with -1, each
     * list with a fresh ArrayList, and both Dates with the current time. The String fields and
     * flightId stay null.
     */
    public FlightPriceRow() {

        // Because these are -1 rather than null, unboxing a getter such as getElPrice() into a
        // double on an unfilled group gives -1.0 instead of throwing NullPointerException.
        this.noOfStops = -1;
        this.leastPrice = -1.0;
        this.dleastPrice = -1.0;

        this.elPrice = -1.0;
        this.eldPrice = -1.0;

        this.evPrice = -1.0;
        this.evdPrice = -1.0;

        this.estdPrice = -1.0;
        this.estddPrice = -1.0;

        this.efPrice = -1.0;
        this.efdPrice = -1.0;

        this.pestdPrice = -1.0;
        this.pestddPrice = -1.0;

        this.pefPrice = -1.0;
        this.pefdPrice = -1.0;

        this.pevPrice = -1.0;
        this.pevdPrice = -1.0;

        this.bsPrice = -1.0;
        this.bsdPrice = -1.0;

        this.bfPrice = -1.0;
        this.bfdPrice = -1.0;

        this.bvPrice = -1.0;
        this.bvdPrice = -1.0;

        this.armySuperSaver = -1.0;
        this.darmySuperSaver = -1.0;

        this.armySaver = -1.0;
        this.darmySaver = -1.0;

        this.armyFlexi = -1.0;
        this.darmyFlexi = -1.0;

        this.studentSuperDoublePrice = -1.0;
        this.dstudentSuperDoublePrice = -1.0;

        this.studentSaverDoublePrice = -1.0;
        this.dstudentSaverDoublePrice = -1.0;

        this.studentFlexiDoublePrice = -1.0;
        this.dstudentFlexiDoublePrice = -1.0;

        this.seniorSuperDoublePrice = -1.0;
        this.dseniorSuperDoublePrice = -1.0;

        this.seniorSaverDoublePrice = -1.0;
        this.dseniorSaverDoublePrice = -1.0;

        this.seniorFlexiDoublePrice = -1.0;
        this.dseniorFlexiDoublePrice = -1.0;

        // The single ids share the same -1 seed. A caller testing for an unset id compares against
        // -1, not null; flightId is the one exception.
        this.elId = -1;
        this.evId = -1;
        this.estdId = -1;
        this.efId = -1;
        this.pestdId = -1;
        this.pefId = -1;
        this.pevId = -1;
        this.bsId = -1;
        this.bfId = -1;
        this.bvId = -1;
        this.ssId = -1;
        this.sId = -1;
        this.fId = -1;

        this.studentSuperId = -1;
        this.studentSaverId = -1;
        this.studentFlexiId = -1;

        this.seniorSuperId = -1;
        this.seniorSaverId = -1;
        this.seniorFlexiId = -1;

        this.gMEId = -1;
        this.gMEPrice = -1.0;
        this.gMEdPrice = -1.0;
        // Each row gets its own list instance, so appending to one row's list never changes
        // another row.
        this.gMEIdList = new ArrayList<>();

        this.gMBId = -1;
        this.gMBPrice = -1.0;
        this.gMBdPrice = -1.0;
        this.gMBIdList = new ArrayList<>();

        // Initialized here even though the field is public, so direct access on a fresh row finds
        // an empty list rather than null.
        this.mixedCabinFares = new ArrayList<>();

        // new Date() captures construction time. Two rows built a second apart carry default dates
        // a second apart, even though no caller set either.
        fromDate = new Date();
        toDate = new Date();

        // flightNumbers is assigned without this. but is the same field, and it gets an empty list
        // like the others.
        flightNumbers = new ArrayList<>();
        this.elIdList = new ArrayList<>();
        this.evIdList = new ArrayList<>();
        this.estdIdList = new ArrayList<>();
        this.efIdList = new ArrayList<>();

        this.pestdIdList = new ArrayList<>();
        this.pefIdList = new ArrayList<>();
        this.pevIdList = new ArrayList<>();

        this.bsIdList = new ArrayList<>();
        this.bfIdList = new ArrayList<>();
        this.bvIdList = new ArrayList<>();

        this.ssIdList = new ArrayList<>();
        this.sIdList = new ArrayList<>();
        this.fIdList = new ArrayList<>();

        this.studentSuperIdList = new ArrayList<>();
        this.studentSaverIdList = new ArrayList<>();
        this.studentFlexiIdList = new ArrayList<>();

        this.seniorSuperIdList = new ArrayList<>();
        this.seniorSaverIdList = new ArrayList<>();
        this.seniorFlexiIdList = new ArrayList<>();

        // Empty until segments are appended through the getter's live list or a new list is set.
        this.flightStopDetails = new ArrayList<>();
    }

    /**
     * Returns null until set; it is never formatted from fromDate.
     */
    public String getFromDateString() {
        return fromDateString;
    }

    public void setFromDateString(String fromDateString) {
        this.fromDateString = fromDateString;
    }

    public String getToDateString() {
        return toDateString;
    }

    public void setToDateString(String toDateString) {
        this.toDateString = toDateString;
    }

    /**
     * Each add method appends one value to its list and leaves the single id field alone. For
     * example, calling addElIdList(7) twice gives elIdList [7, 7] while getElId() still returns
     * -1. If the list was earlier replaced with null through setElIdList, the append throws
     * NullPointerException.
     */
    public void addElIdList(Integer elId) {
        this.elIdList.add(elId);
    }

    public void addEvIdList(Integer evId) {
        this.evIdList.add(evId);
    }

    public void addEstdIdList(Integer estdId) {
        this.estdIdList.add(estdId);
    }

    public void addEfIdList(Integer efId) {
        this.efIdList.add(efId);
    }

    public void addPestdIdList(Integer pestdId) {
        this.pestdIdList.add(pestdId);
    }

    public void addPefIdList(Integer pefId) {
        this.pefIdList.add(pefId);
    }

    public void addPevIdList(Integer pevId) {
        this.pevIdList.add(pevId);
    }

    public void addBsIdList(Integer bsId) {
        this.bsIdList.add(bsId);
    }

    public void addBfIdList(Integer bfId) {
        this.bfIdList.add(bfId);
    }

    public void addBvIdList(Integer bvId) {
        this.bvIdList.add(bvId);
    }

    public void addSsIdList(Integer ssId) {
        this.ssIdList.add(ssId);
    }

    /**
     * The s and f in these two method names are lowercase. They append to sIdList and fIdList;
     * calls must use this exact spelling.
     */
    public void addsIdList(Integer sId) {
        this.sIdList.add(sId);
    }

    public void addfIdList(Integer fId) {
        this.fIdList.add(fId);
    }

    /**
     * The student and senior add methods follow the same append-only rule. Nulls and repeats are
     * kept, and studentSuperId and the other single ids are not changed.
     */
    public void addStudentSuperIdList(Integer superId) {
        this.studentSuperIdList.add(superId);
    }

    public void addStudentSaverIdList(Integer saverId) {
        this.studentSaverIdList.add(saverId);
    }

    public void addStudentFlexiIdList(Integer flexiId) {
        this.studentFlexiIdList.add(flexiId);
    }

    public void addSeniorSuperIdList(Integer superId) {
        this.seniorSuperIdList.add(superId);
    }

    public void addSeniorSaverIdList(Integer saverId) {
        this.seniorSaverIdList.add(saverId);
    }

    public void addSeniorFlexiIdList(Integer flexiId) {
        this.seniorFlexiIdList.add(flexiId);
    }

    /**
     * Appends to the list only; flightNumbersString keeps whatever value it had.
     */
    public void addFlightNumbers(String flightNumber) {
        this.flightNumbers.add(flightNumber);
    }

    public String getOriginLocationCode() {
        return originLocationCode;
    }

    public void setOriginLocationCode(String originLocationCode) {
        this.originLocationCode = originLocationCode;
    }

    public String getDestinationLocationCode() {
        return destinationLocationCode;
    }

    public void setDestinationLocationCode(String destinationLocationCode) {
        this.destinationLocationCode = destinationLocationCode;
    }

    /**
     * Returns -1.0 until setGMEPrice stores a value; the paired gMEdPrice is read separately.
     */
    public Double getGMEPrice() {
        return gMEPrice;
    }

    public void setGMEPrice(Double gMEPrice) {
        this.gMEPrice = gMEPrice;
    }

    public Double getGMEdPrice() {
        return gMEdPrice;
    }

    public void setGMEdPrice(Double gMEdPrice) {
        this.gMEdPrice = gMEdPrice;
    }

    /**
     * Returns -1 until set; adding to gMEIdList does not change it.
     */
    public Integer getGMEId() {
        return gMEId;
    }

    public void setGMEId(Integer gMEId) {
        this.gMEId = gMEId;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getFlightDuration() {
        return flightDuration;
    }

    public void setFlightDuration(String flightDuration) {
        this.flightDuration = flightDuration;
    }

    /**
     * Can return null, as the constructor leaves flightId unset.
     */
    public Integer getFlightId() {
        return flightId;
    }

    public void setFlightId(Integer flightId) {
        this.flightId = flightId;
    }

    /**
     * Returns -1 on a fresh row, so 0 means a value was stored.
     */
    public int getNoOfStops() {
        return noOfStops;
    }

    public void setNoOfStops(int noOfStops) {
        this.noOfStops = noOfStops;
    }

    public Double getLeastPrice() {
        return leastPrice;
    }

    /**
     * Accepts null and stores it, replacing the -1.0 seed. After that, unboxing getLeastPrice()
     * throws NullPointerException.
     */
    public void setLeastPrice(Double leastPrice) {
        this.leastPrice = leastPrice;
    }

    public Double getDleastPrice() {
        return dleastPrice;
    }

    public void setDleastPrice(Double dleastPrice) {
        this.dleastPrice = dleastPrice;
    }

    /**
     * Like every group price getter, this returns the -1.0 seed until its setter runs.
     */
    public Double getElPrice() {
        return elPrice;
    }

    public void setElPrice(Double elPrice) {
        this.elPrice = elPrice;
    }

    public Double getEldPrice() {
        return eldPrice;
    }

    public void setEldPrice(Double eldPrice) {
        this.eldPrice = eldPrice;
    }

    public Double getEvPrice() {
        return evPrice;
    }

    public void setEvPrice(Double evPrice) {
        this.evPrice = evPrice;
    }

    public Double getEvdPrice() {
        return evdPrice;
    }

    public void setEvdPrice(Double evdPrice) {
        this.evdPrice = evdPrice;
    }

    public Double getEstdPrice() {
        return estdPrice;
    }

    public void setEstdPrice(Double estdPrice) {
        this.estdPrice = estdPrice;
    }

    public Double getEstddPrice() {
        return estddPrice;
    }

    public void setEstddPrice(Double estddPrice) {
        this.estddPrice = estddPrice;
    }

    public Double getEfPrice() {
        return efPrice;
    }

    public void setEfPrice(Double efPrice) {
        this.efPrice = efPrice;
    }

    public Double getEfdPrice() {
        return efdPrice;
    }

    public void setEfdPrice(Double efdPrice) {
        this.efdPrice = efdPrice;
    }

    public Double getPestdPrice() {
        return pestdPrice;
    }

    public void setPestdPrice(Double pestdPrice) {
        this.pestdPrice = pestdPrice;
    }

    public Double getPestddPrice() {
        return pestddPrice;
    }

    public void setPestddPrice(Double pestddPrice) {
        this.pestddPrice = pestddPrice;
    }

    public Double getPefPrice() {
        return pefPrice;
    }

    public void setPefPrice(Double pefPrice) {
        this.pefPrice = pefPrice;
    }

    public Double getPefdPrice() {
        return pefdPrice;
    }

    public void setPefdPrice(Double pefdPrice) {
        this.pefdPrice = pefdPrice;
    }

    public Double getPevPrice() {
        return pevPrice;
    }

    public void setPevPrice(Double pevPrice) {
        this.pevPrice = pevPrice;
    }

    public Double getPevdPrice() {
        return pevdPrice;
    }

    public void setPevdPrice(Double pevdPrice) {
        this.pevdPrice = pevdPrice;
    }

    public Double getBsPrice() {
        return bsPrice;
    }

    public void setBsPrice(Double bsPrice) {
        this.bsPrice = bsPrice;
    }

    public Double getBsdPrice() {
        return bsdPrice;
    }

    public void setBsdPrice(Double bsdPrice) {
        this.bsdPrice = bsdPrice;
    }

    public Double getBfPrice() {
        return bfPrice;
    }

    public void setBfPrice(Double bfPrice) {
        this.bfPrice = bfPrice;
    }

    public Double getBfdPrice() {
        return bfdPrice;
    }

    public void setBfdPrice(Double bfdPrice) {
        this.bfdPrice = bfdPrice;
    }

    public Double getBvPrice() {
        return bvPrice;
    }

    public void setBvPrice(Double bvPrice) {
        this.bvPrice = bvPrice;
    }

    public Double getBvdPrice() {
        return bvdPrice;
    }

    public void setBvdPrice(Double bvdPrice) {
        this.bvdPrice = bvdPrice;
    }

    /**
     * The army getters return -1.0 until set, and none of them has an id or code partner.
     */
    public Double getArmySuperSaver() {
        return armySuperSaver;
    }

    public void setArmySuperSaver(Double armySuperSaver) {
        this.armySuperSaver = armySuperSaver;
    }

    public Double getDarmySuperSaver() {
        return darmySuperSaver;
    }

    public void setDarmySuperSaver(Double darmySuperSaver) {
        this.darmySuperSaver = darmySuperSaver;
    }

    public Double getArmySaver() {
        return armySaver;
    }

    public void setArmySaver(Double armySaver) {
        this.armySaver = armySaver;
    }

    public Double getDarmySaver() {
        return darmySaver;
    }

    public void setDarmySaver(Double darmySaver) {
        this.darmySaver = darmySaver;
    }

    public Double getArmyFlexi() {
        return armyFlexi;
    }

    public void setArmyFlexi(Double armyFlexi) {
        this.armyFlexi = armyFlexi;
    }

    public Double getDarmyFlexi() {
        return darmyFlexi;
    }

    public void setDarmyFlexi(Double darmyFlexi) {
        this.darmyFlexi = darmyFlexi;
    }

    /**
     * Returns -1.0 until set; studentSuperId and studentSuperIdList are kept apart from this
     * value.
     */
    public Double getStudentSuperDoublePrice() {
        return studentSuperDoublePrice;
    }

    public void setStudentSuperDoublePrice(Double studentSuperDoublePrice) {
        this.studentSuperDoublePrice = studentSuperDoublePrice;
    }

    public Double getDstudentSuperDoublePrice() {
        return dstudentSuperDoublePrice;
    }

    public void setDstudentSuperDoublePrice(Double dstudentSuperDoublePrice) {
        this.dstudentSuperDoublePrice = dstudentSuperDoublePrice;
    }

    public Double getStudentSaverDoublePrice() {
        return studentSaverDoublePrice;
    }

    public void setStudentSaverDoublePrice(Double studentSaverDoublePrice) {
        this.studentSaverDoublePrice = studentSaverDoublePrice;
    }

    public Double getDstudentSaverDoublePrice() {
        return dstudentSaverDoublePrice;
    }

    public void setDstudentSaverDoublePrice(Double dstudentSaverDoublePrice) {
        this.dstudentSaverDoublePrice = dstudentSaverDoublePrice;
    }

    public Double getStudentFlexiDoublePrice() {
        return studentFlexiDoublePrice;
    }

    public void setStudentFlexiDoublePrice(Double studentFlexiDoublePrice) {
        this.studentFlexiDoublePrice = studentFlexiDoublePrice;
    }

    public Double getDstudentFlexiDoublePrice() {
        return dstudentFlexiDoublePrice;
    }

    public void setDstudentFlexiDoublePrice(Double dstudentFlexiDoublePrice) {
        this.dstudentFlexiDoublePrice = dstudentFlexiDoublePrice;
    }

    public Double getSeniorSuperDoublePrice() {
        return seniorSuperDoublePrice;
    }

    public void setSeniorSuperDoublePrice(Double seniorSuperDoublePrice) {
        this.seniorSuperDoublePrice = seniorSuperDoublePrice;
    }

    public Double getDseniorSuperDoublePrice() {
        return dseniorSuperDoublePrice;
    }

    public void setDseniorSuperDoublePrice(Double dseniorSuperDoublePrice) {
        this.dseniorSuperDoublePrice = dseniorSuperDoublePrice;
    }

    public Double getSeniorSaverDoublePrice() {
        return seniorSaverDoublePrice;
    }

    public void setSeniorSaverDoublePrice(Double seniorSaverDoublePrice) {
        this.seniorSaverDoublePrice = seniorSaverDoublePrice;
    }

    public Double getDseniorSaverDoublePrice() {
        return dseniorSaverDoublePrice;
    }

    public void setDseniorSaverDoublePrice(Double dseniorSaverDoublePrice) {
        this.dseniorSaverDoublePrice = dseniorSaverDoublePrice;
    }

    public Double getSeniorFlexiDoublePrice() {
        return seniorFlexiDoublePrice;
    }

    public void setSeniorFlexiDoublePrice(Double seniorFlexiDoublePrice) {
        this.seniorFlexiDoublePrice = seniorFlexiDoublePrice;
    }

    public Double getDseniorFlexiDoublePrice() {
        return dseniorFlexiDoublePrice;
    }

    public void setDseniorFlexiDoublePrice(Double dseniorFlexiDoublePrice) {
        this.dseniorFlexiDoublePrice = dseniorFlexiDoublePrice;
    }

    /**
     * Returns -1 until set, independent of elIdList.
     */
    public Integer getElId() {
        return elId;
    }

    public void setElId(Integer elId) {
        this.elId = elId;
    }

    public Integer getEvId() {
        return evId;
    }

    public void setEvId(Integer evId) {
        this.evId = evId;
    }

    public Integer getEstdId() {
        return estdId;
    }

    public void setEstdId(Integer estdId) {
        this.estdId = estdId;
    }

    public Integer getEfId() {
        return efId;
    }

    public void setEfId(Integer efId) {
        this.efId = efId;
    }

    public Integer getPestdId() {
        return pestdId;
    }

    public void setPestdId(Integer pestdId) {
        this.pestdId = pestdId;
    }

    public Integer getPefId() {
        return pefId;
    }

    public void setPefId(Integer pefId) {
        this.pefId = pefId;
    }

    public Integer getPevId() {
        return pevId;
    }

    public void setPevId(Integer pevId) {
        this.pevId = pevId;
    }

    public Integer getBsId() {
        return bsId;
    }

    public void setBsId(Integer bsId) {
        this.bsId = bsId;
    }

    public Integer getBfId() {
        return bfId;
    }

    public void setBfId(Integer bfId) {
        this.bfId = bfId;
    }

    public Integer getBvId() {
        return bvId;
    }

    public void setBvId(Integer bvId) {
        this.bvId = bvId;
    }

    public Integer getSsId() {
        return ssId;
    }

    public void setSsId(Integer ssId) {
        this.ssId = ssId;
    }

    /**
     * The lowercase s in getsId and setsId matches the field name sId; the same pattern holds for
     * getfId and setfId.
     */
    public Integer getsId() {
        return sId;
    }

    public void setsId(Integer sId) {
        this.sId = sId;
    }

    public Integer getfId() {
        return fId;
    }

    public void setfId(Integer fId) {
        this.fId = fId;
    }

    public Integer getStudentSuperId() {
        return studentSuperId;
    }

    public void setStudentSuperId(Integer studentSuperId) {
        this.studentSuperId = studentSuperId;
    }

    public Integer getStudentSaverId() {
        return studentSaverId;
    }

    public void setStudentSaverId(Integer studentSaverId) {
        this.studentSaverId = studentSaverId;
    }

    public Integer getStudentFlexiId() {
        return studentFlexiId;
    }

    public void setStudentFlexiId(Integer studentFlexiId) {
        this.studentFlexiId = studentFlexiId;
    }

    public Integer getSeniorSuperId() {
        return seniorSuperId;
    }

    public void setSeniorSuperId(Integer seniorSuperId) {
        this.seniorSuperId = seniorSuperId;
    }

    public Integer getSeniorSaverId() {
        return seniorSaverId;
    }

    public void setSeniorSaverId(Integer seniorSaverId) {
        this.seniorSaverId = seniorSaverId;
    }

    public Integer getSeniorFlexiId() {
        return seniorFlexiId;
    }

    public void setSeniorFlexiId(Integer seniorFlexiId) {
        this.seniorFlexiId = seniorFlexiId;
    }

    /**
     * Returns null until set, since FfCode fields have no constructor seed.
     */
    public String getElFfCode() {
        return elFfCode;
    }

    public void setElFfCode(String elFfCode) {
        this.elFfCode = elFfCode;
    }

    public String getEvFfCode() {
        return evFfCode;
    }

    public void setEvFfCode(String evFfCode) {
        this.evFfCode = evFfCode;
    }

    public String getEstdFfCode() {
        return estdFfCode;
    }

    public void setEstdFfCode(String estdFfCode) {
        this.estdFfCode = estdFfCode;
    }

    public String getEfFfCode() {
        return efFfCode;
    }

    public void setEfFfCode(String efFfCode) {
        this.efFfCode = efFfCode;
    }

    public String getPestdFfCode() {
        return pestdFfCode;
    }

    public void setPestdFfCode(String pestdFfCode) {
        this.pestdFfCode = pestdFfCode;
    }

    public String getPefFfCode() {
        return pefFfCode;
    }

    public void setPefFfCode(String pefFfCode) {
        this.pefFfCode = pefFfCode;
    }

    public String getPevFfCode() {
        return pevFfCode;
    }

    public void setPevFfCode(String pevFfCode) {
        this.pevFfCode = pevFfCode;
    }

    public String getBsFfCode() {
        return bsFfCode;
    }

    public void setBsFfCode(String bsFfCode) {
        this.bsFfCode = bsFfCode;
    }

    public String getBfFfCode() {
        return bfFfCode;
    }

    public void setBfFfCode(String bfFfCode) {
        this.bfFfCode = bfFfCode;
    }

    public String getBvFfCode() {
        return bvFfCode;
    }

    public void setBvFfCode(String bvFfCode) {
        this.bvFfCode = bvFfCode;
    }

    public String getSsFfCode() {
        return ssFfCode;
    }

    public void setSsFfCode(String ssFfCode) {
        this.ssFfCode = ssFfCode;
    }

    public String getsFfCode() {
        return sFfCode;
    }

    public void setsFfCode(String sFfCode) {
        this.sFfCode = sFfCode;
    }

    public String getfFfCode() {
        return fFfCode;
    }

    public void setfFfCode(String fFfCode) {
        this.fFfCode = fFfCode;
    }

    /**
     * Returns null until set; no method copies it from elFfCode or any other group code.
     */
    public String getGmEcoFfCode() {
        return gmEcoFfCode;
    }

    public void setGmEcoFfCode(String gmEcoFfCode) {
        this.gmEcoFfCode = gmEcoFfCode;
    }

    public String getGmBusFfCode() {
        return gmBusFfCode;
    }

    public void setGmBusFfCode(String gmBusFfCode) {
        this.gmBusFfCode = gmBusFfCode;
    }

    /**
     * Returns the stored string only, not a join of getFlightNumbers().
     */
    public String getFlightNumbersString() {
        return flightNumbersString;
    }

    public void setFlightNumbersString(String flightNumbersString) {
        this.flightNumbersString = flightNumbersString;
    }

    /**
     * Returns the row's own Date object. Calling setTime on the result changes the row's fromDate.
     */
    public Date getFromDate() {
        return fromDate;
    }

    /**
     * Stores the caller's Date reference, so later changes to that object show up in the row.
     * fromDateString is left unchanged.
     */
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    /**
     * Returns -1 until set; adding to gMBIdList does not change it.
     */
    public Integer getGMBId() {
        return gMBId;
    }

    public void setGMBId(Integer gMBId) {
        this.gMBId = gMBId;
    }

    public Double getGMBPrice() {
        return gMBPrice;
    }

    public void setGMBPrice(Double gMBPrice) {
        this.gMBPrice = gMBPrice;
    }

    public Double getGMBdPrice() {
        return gMBdPrice;
    }

    public void setGMBdPrice(Double gMBdPrice) {
        this.gMBdPrice = gMBdPrice;
    }

    /**
     * Returns the live list. A caller's add or clear changes this row's flight numbers directly.
     */
    public List<String> getFlightNumbers() {
        return flightNumbers;
    }

    /**
     * Stores the given list itself, so later addFlightNumbers calls append into the caller's list.
     * Passing null makes those calls throw.
     */
    public void setFlightNumbers(List<String> flightNumbers) {
        this.flightNumbers = flightNumbers;
    }

    /**
     * Every id list getter returns the live list rather than a copy, so callers can append to it
     * directly, bypassing the add method.
     */
    public List<Integer> getElIdList() {
        return elIdList;
    }

    /**
     * Every id list setter works this way: it keeps the caller's list object, so the caller and
     * later add calls share it, and a null argument makes later add calls throw
     * NullPointerException.
     */
    public void setElIdList(List<Integer> elIdList) {
        this.elIdList = elIdList;
    }

    public List<Integer> getEvIdList() {
        return evIdList;
    }

    public void setEvIdList(List<Integer> evIdList) {
        this.evIdList = evIdList;
    }

    public List<Integer> getEstdIdList() {
        return estdIdList;
    }

    public void setEstdIdList(List<Integer> estdIdList) {
        this.estdIdList = estdIdList;
    }

    public List<Integer> getEfIdList() {
        return efIdList;
    }

    public void setEfIdList(List<Integer> efIdList) {
        this.efIdList = efIdList;
    }

    public List<Integer> getPestdIdList() {
        return pestdIdList;
    }

    public void setPestdIdList(List<Integer> pestdIdList) {
        this.pestdIdList = pestdIdList;
    }

    public List<Integer> getPefIdList() {
        return pefIdList;
    }

    public void setPefIdList(List<Integer> pefIdList) {
        this.pefIdList = pefIdList;
    }

    public List<Integer> getPevIdList() {
        return pevIdList;
    }

    public void setPevIdList(List<Integer> pevIdList) {
        this.pevIdList = pevIdList;
    }

    public List<Integer> getBsIdList() {
        return bsIdList;
    }

    public void setBsIdList(List<Integer> bsIdList) {
        this.bsIdList = bsIdList;
    }

    public List<Integer> getBfIdList() {
        return bfIdList;
    }

    public void setBfIdList(List<Integer> bfIdList) {
        this.bfIdList = bfIdList;
    }

    public List<Integer> getBvIdList() {
        return bvIdList;
    }

    public void setBvIdList(List<Integer> bvIdList) {
        this.bvIdList = bvIdList;
    }

    public List<Integer> getSsIdList() {
        return ssIdList;
    }

    public void setSsIdList(List<Integer> ssIdList) {
        this.ssIdList = ssIdList;
    }

    public List<Integer> getsIdList() {
        return sIdList;
    }

    public void setsIdList(List<Integer> sIdList) {
        this.sIdList = sIdList;
    }

    public List<Integer> getfIdList() {
        return fIdList;
    }

    public void setfIdList(List<Integer> fIdList) {
        this.fIdList = fIdList;
    }

    public List<Integer> getStudentSuperIdList() {
        return studentSuperIdList;
    }

    public void setStudentSuperIdList(List<Integer> studentSuperIdList) {
        this.studentSuperIdList = studentSuperIdList;
    }

    public List<Integer> getStudentSaverIdList() {
        return studentSaverIdList;
    }

    public void setStudentSaverIdList(List<Integer> studentSaverIdList) {
        this.studentSaverIdList = studentSaverIdList;
    }

    public List<Integer> getStudentFlexiIdList() {
        return studentFlexiIdList;
    }

    public void setStudentFlexiIdList(List<Integer> studentFlexiIdList) {
        this.studentFlexiIdList = studentFlexiIdList;
    }

    public List<Integer> getSeniorSuperIdList() {
        return seniorSuperIdList;
    }

    public void setSeniorSuperIdList(List<Integer> seniorSuperIdList) {
        this.seniorSuperIdList = seniorSuperIdList;
    }

    public List<Integer> getSeniorSaverIdList() {
        return seniorSaverIdList;
    }

    public void setSeniorSaverIdList(List<Integer> seniorSaverIdList) {
        this.seniorSaverIdList = seniorSaverIdList;
    }

    public List<Integer> getSeniorFlexiIdList() {
        return seniorFlexiIdList;
    }

    public void setSeniorFlexiIdList(List<Integer> seniorFlexiIdList) {
        this.seniorFlexiIdList = seniorFlexiIdList;
    }

    /**
     * Returns the live gME list; its contents are separate from gMEId.
     */
    public List<Integer> getGMEIdList() {
        return gMEIdList;
    }

    public void setGMEIdList(List<Integer> gMEIdList) {
        this.gMEIdList = gMEIdList;
    }

    public List<Integer> getGMBIdList() {
        return gMBIdList;
    }

    public void setGMBIdList(List<Integer> gMBIdList) {
        this.gMBIdList = gMBIdList;
    }

    /**
     * Appends only; gMEId keeps its value. Adding 3 and then 9 gives [3, 9] with gMEId still -1.
     */
    public void addGMEIdList(Integer gMEId) {
        this.gMEIdList.add(gMEId);
    }

    /**
     * Same append-only behaviour for the gMB list; gMBId is not changed.
     */
    public void addGMBIdList(Integer gMBId) {
        this.gMBIdList.add(gMBId);
    }

    /**
     * Returns the live list, so segments appended by a caller become part of this row.
     */
    public List<ListFlightSegment> getFlightStopDetails() {
        return flightStopDetails;
    }

    /**
     * Replaces the segment list without changing noOfStops. A caller that stores three segments
     * must set the stop count separately if it wants them to agree.
     */
    public void setFlightStopDetails(List<ListFlightSegment> flightStopDetails) {
        this.flightStopDetails = flightStopDetails;
    }

}
