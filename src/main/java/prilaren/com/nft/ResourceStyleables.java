/*
 * Holds fixed tables of integer attribute ids, one int array per styleable group, for passing to
 * Android's obtainStyledAttributes, where position i of an array becomes index i of the returned
 * TypedArray. No method here reads or combines the arrays: each field is a standalone constant
 * that callers read directly, so no call order matters. Every literal array lists its ids in
 * ascending numeric order, which obtainStyledAttributes requires. Several arrays repeat ids, or
 * are exact copies of one another. Four arrays are empty, and the last two fields alias arrays
 * from the R.styleable class of another package.
 */
package prilaren.com.nft;

/** Attribute id arrays used to read styled attributes. */
public final class ResourceStyleables {
    /**
     * 29 ids, so a TypedArray read with this array spans indices 0 to 28, and 2130904125 is index
     * 28. Inserting an id anywhere shifts every later index, so any reader that uses a numeric
     * position must change with it.
     */
    public static final int[] styleableA = {
        2130903111,
        2130903118,
        2130903119,
        2130903309,
        2130903310,
        2130903311,
        2130903312,
        2130903313,
        2130903314,
        2130903352,
        2130903375,
        2130903377,
        2130903403,
        2130903502,
        2130903510,
        2130903516,
        2130903517,
        2130903520,
        2130903533,
        2130903555,
        2130903670,
        2130903773,
        2130903832,
        2130903839,
        2130903840,
        2130904009,
        2130904013,
        2130904113,
        2130904125};
    /**
     * One id, at index 0. The same value also opens styleableCapitalJ0 and styleableCapitalY, but
     * each initializer builds its own array, so editing one leaves the others as they are.
     */
    public static final int[] styleableB = {
        16842931};
    /**
     * One id, at index 0. styleableCapitalH starts with the same id and puts 16843072 right after
     * it.
     */
    public static final int[] styleableC = {
        16843071};
    /**
     * Holds no ids, so a styled read with it gives a TypedArray whose length() is 0, and no index
     * is defined.
     */
    public static final int[] styleableD = {};
    /**
     * Six ids at indices 0 to 5. All but 2130903270 also occur in styleableA at other positions:
     * 2130904125 is index 5 here but 28 there. An index valid for one array therefore cannot be
     * reused with the other.
     */
    public static final int[] styleableE = {
        2130903111,
        2130903118,
        2130903270,
        2130903502,
        2130904013,
        2130904125};
    /**
     * Two ids, indices 0 and 1. Asking for index 2 goes past the end.
     */
    public static final int[] styleableF = {
        2130903425,
        2130903539};
    /**
     * Five ids. 16842755 comes first because the list is ascending, and styleableB0, styleableQ0,
     * styleableO0, styleableP0 and styleableO1 also begin with it.
     */
    public static final int[] styleableG = {
        16842755,
        2130903040,
        2130903355,
        2130903356,
        2130904054};
    /**
     * Three consecutive ids, 2130903078 to 2130903080, at indices 0 to 2.
     */
    public static final int[] styleableH = {
        2130903078,
        2130903079,
        2130903080};
    /**
     * Eight ids at indices 0 to 7. The one small id, 16842994, sorts to index 0, and the larger
     * ids follow in ascending order.
     */
    public static final int[] styleableI = {
        16842994,
        2130903188,
        2130903189,
        2130903654,
        2130903655,
        2130903768,
        2130903962,
        2130903965};
    /**
     * Four ids. Index 3 is 2130903788, the largest.
     */
    public static final int[] styleableJ = {
        2130903101,
        2130903110,
        2130903490,
        2130903788};
    /**
     * One id, so index 0 is the only position a reader can use.
     */
    public static final int[] styleableK = {
        2130903089};
    /**
     * Six ids, equal in value and order to styleableCapitalZ1, so the same index reads the same
     * attribute from either array.
     */
    public static final int[] styleableL = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533};
    /**
     * Two ids. 16843161 at index 1 is also the only id of styleableA2 and index 0 of styleableN.
     */
    public static final int[] styleableM = {
        16842960,
        16843161};
    /**
     * Four ids: 16843161 at index 0, then the consecutive run 16843849 to 16843851 at indices 1 to
     * 3.
     */
    public static final int[] styleableN = {
        16843161,
        16843849,
        16843850,
        16843851};
    /**
     * Eight ids: three smaller ones at indices 0 to 2, then five larger ones starting with
     * 2130903403 at index 3.
     */
    public static final int[] styleableO = {
        16842964,
        16843919,
        16844096,
        2130903403,
        2130903426,
        2130903644,
        2130903645,
        2130904003};
    /**
     * Four ids. 2130903999 is missing between indices 1 and 2, so an index here cannot be computed
     * from the value alone.
     */
    public static final int[] styleableP = {
        2130903997,
        2130903998,
        2130904000,
        2130904001};
    /**
     * Two consecutive ids, 2130903642 and 2130903643.
     */
    public static final int[] styleableQ = {
        2130903642,
        2130903643};
    /**
     * Four ids: one small id at index 0, followed by three larger ones, the last two of which are
     * consecutive.
     */
    public static final int[] styleableR = {
        16843033,
        2130903986,
        2130904111,
        2130904112};
    /**
     * Four ids. Indices 1 to 3 hold the consecutive run 2130904106 to 2130904108.
     */
    public static final int[] styleableS = {
        16843074,
        2130904106,
        2130904107,
        2130904108};
    /**
     * Seven ids. 16842804 at index 0 also opens styleableU, styleableCapitalI, styleableA1,
     * styleableP2 and styleableR2.
     */
    public static final int[] styleableT = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667};
    /**
     * 21 ids at indices 0 to 20. After 16842804 comes the run 2130903104 to 2130903108 at indices
     * 1 to 5. Then 2130903386 to 2130903394 follows with 2130903390 left out, so 2130903391 is
     * index 10 rather than 11.
     */
    public static final int[] styleableU = {
        16842804,
        2130903104,
        2130903105,
        2130903106,
        2130903107,
        2130903108,
        2130903386,
        2130903387,
        2130903388,
        2130903389,
        2130903391,
        2130903392,
        2130903393,
        2130903394,
        2130903450,
        2130903476,
        2130903485,
        2130903577,
        2130903647,
        2130904058,
        2130904086};
    /**
     * The largest table here, with 127 ids at indices 0 to 126. Two small ids take indices 0 and
     * 1, so 2130903041 is index 2 and 2130903053 is index 14. 2130903054 is missing, so 2130903055
     * is index 15; gaps like this mean an id's index must be counted, not computed. The ten
     * consecutive ids 2130904180 to 2130904189 fill indices 117 to 126.
     */
    public static final int[] styleableV = {
        16842839,
        16842926,
        2130903041,
        2130903042,
        2130903043,
        2130903044,
        2130903045,
        2130903046,
        2130903047,
        2130903048,
        2130903049,
        2130903050,
        2130903051,
        2130903052,
        2130903053,
        2130903055,
        2130903056,
        2130903057,
        2130903058,
        2130903059,
        2130903060,
        2130903061,
        2130903062,
        2130903063,
        2130903064,
        2130903065,
        2130903066,
        2130903067,
        2130903068,
        2130903069,
        2130903070,
        2130903071,
        2130903072,
        2130903073,
        2130903077,
        2130903081,
        2130903082,
        2130903083,
        2130903084,
        2130903103,
        2130903163,
        2130903181,
        2130903182,
        2130903183,
        2130903184,
        2130903185,
        2130903191,
        2130903192,
        2130903220,
        2130903229,
        2130903278,
        2130903279,
        2130903280,
        2130903281,
        2130903282,
        2130903283,
        2130903284,
        2130903291,
        2130903292,
        2130903299,
        2130903324,
        2130903371,
        2130903372,
        2130903373,
        2130903378,
        2130903380,
        2130903397,
        2130903398,
        2130903400,
        2130903401,
        2130903402,
        2130903516,
        2130903531,
        2130903650,
        2130903651,
        2130903652,
        2130903653,
        2130903656,
        2130903657,
        2130903658,
        2130903659,
        2130903660,
        2130903661,
        2130903662,
        2130903663,
        2130903664,
        2130903805,
        2130903806,
        2130903807,
        2130903831,
        2130903833,
        2130903846,
        2130903849,
        2130903850,
        2130903851,
        2130903940,
        2130903942,
        2130903943,
        2130903944,
        2130903976,
        2130903977,
        2130904024,
        2130904069,
        2130904071,
        2130904072,
        2130904073,
        2130904075,
        2130904076,
        2130904077,
        2130904078,
        2130904081,
        2130904082,
        2130904127,
        2130904128,
        2130904129,
        2130904130,
        2130904159,
        2130904180,
        2130904181,
        2130904182,
        2130904183,
        2130904184,
        2130904185,
        2130904186,
        2130904187,
        2130904188,
        2130904189};
    /**
     * Seven ids. The last, 2130904158, is index 6.
     */
    public static final int[] styleableW = {
        2130903112,
        2130903122,
        2130903124,
        2130903518,
        2130903721,
        2130903780,
        2130904158};
    /**
     * 18 consecutive ids from 2130903125 to 2130903142, so the index equals the id minus
     * 2130903125. For example, 2130903133 is index 8.
     */
    public static final int[] styleableX = {
        2130903125,
        2130903126,
        2130903127,
        2130903128,
        2130903129,
        2130903130,
        2130903131,
        2130903132,
        2130903133,
        2130903134,
        2130903135,
        2130903136,
        2130903137,
        2130903138,
        2130903139,
        2130903140,
        2130903141,
        2130903142};
    /**
     * 15 consecutive ids from 2130903195 to 2130903209, so the index equals the id minus
     * 2130903195. For example, 2130903209 is index 14.
     */
    public static final int[] styleableY = {
        2130903195,
        2130903196,
        2130903197,
        2130903198,
        2130903199,
        2130903200,
        2130903201,
        2130903202,
        2130903203,
        2130903204,
        2130903205,
        2130903206,
        2130903207,
        2130903208,
        2130903209};
    /**
     * Nine ids. A small id at index 0 is followed by eight larger ones, ending with 2130904142 at
     * index 8.
     */
    public static final int[] styleableZ = {
        16843065,
        2130903508,
        2130903534,
        2130903736,
        2130903953,
        2130903956,
        2130904137,
        2130904140,
        2130904142};
    /**
     * Eleven ids. 2130903797, 2130903799 and 2130903800 close the list at indices 8 to 10, and
     * styleableX0 holds the same three plus 2130903803.
     */
    public static final int[] styleableCapitalA = {
        2130903120,
        2130903403,
        2130903438,
        2130903439,
        2130903440,
        2130903441,
        2130903442,
        2130903511,
        2130903797,
        2130903799,
        2130903800};
    /**
     * One id, readable only at index 0.
     */
    public static final int[] styleableCapitalB = {
        2130903550};
    /**
     * 18 ids. Indices 12 to 15 hold exactly the four ids of styleableX0. The final pair,
     * 2130903947 and 2130903950 at indices 16 and 17, equals styleableCapitalY0.
     */
    public static final int[] styleableCapitalC = {
        16843039,
        16843840,
        2130903120,
        2130903150,
        2130903151,
        2130903152,
        2130903153,
        2130903154,
        2130903156,
        2130903157,
        2130903158,
        2130903493,
        2130903797,
        2130903799,
        2130903800,
        2130903803,
        2130903947,
        2130903950};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableCapitalD = {
        2130903808};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableCapitalE = {
        2130903085};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableCapitalF = {
        2130903210,
        2130903963};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableCapitalG = {
        2130903844,
        2130903952};
    /**
     * 13 ids. Indices 8 to 12 hold 2130903315, 2130903316, 2130903318, 2130903319 and 2130903321,
     * skipping two values that styleableCapitalR1 includes. The same id therefore sits at
     * different indices in the two arrays.
     */
    public static final int[] styleableCapitalH = {
        16843071,
        16843072,
        2130903211,
        2130903212,
        2130903213,
        2130903215,
        2130903216,
        2130903217,
        2130903315,
        2130903316,
        2130903318,
        2130903319,
        2130903321};
    /**
     * 42 ids at indices 0 to 41. Seven small ids fill indices 0 to 6, so the first large id,
     * 2130903223, is index 7. The run 2130903263 to 2130903269 sits at indices 25 to 31.
     */
    public static final int[] styleableCapitalI = {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130903223,
        2130903224,
        2130903227,
        2130903228,
        2130903230,
        2130903231,
        2130903232,
        2130903234,
        2130903235,
        2130903236,
        2130903237,
        2130903238,
        2130903239,
        2130903240,
        2130903245,
        2130903246,
        2130903247,
        2130903249,
        2130903263,
        2130903264,
        2130903265,
        2130903266,
        2130903267,
        2130903268,
        2130903269,
        2130903415,
        2130903509,
        2130903521,
        2130903525,
        2130903868,
        2130903947,
        2130903950,
        2130903959,
        2130904083,
        2130904091};
    /**
     * Seven ids. 2130903945 and 2130903967, at indices 4 and 6 here, are indices 1 and 2 in
     * styleableCapitalS0.
     */
    public static final int[] styleableCapitalJ = {
        2130903222,
        2130903241,
        2130903242,
        2130903243,
        2130903945,
        2130903966,
        2130903967};
    /**
     * Five ids at indices 0 to 4, none consecutive.
     */
    public static final int[] styleableCapitalK = {
        2130903144,
        2130903159,
        2130903841,
        2130903995,
        2130904018};
    /**
     * Four consecutive ids, 2130903254 to 2130903257, at indices 0 to 3.
     */
    public static final int[] styleableCapitalL = {
        2130903254,
        2130903255,
        2130903256,
        2130903257};
    /**
     * Three ids. 2130903536 is absent between indices 0 and 1 and appears instead in
     * styleableCapitalK0.
     */
    public static final int[] styleableCapitalM = {
        2130903535,
        2130903537,
        2130903538};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableCapitalN = {
        2130903259,
        2130903262};
    /**
     * Three ids. The middle one, 2130903713 at index 1, is also the only id of styleableCapitalE1.
     */
    public static final int[] styleableCapitalO = {
        2130903260,
        2130903713,
        2130903946};
    /**
     * 20 ids. Indices 3 to 9 hold the run 2130903428 to 2130903434. Index 16 holds 2130904113,
     * which is index 27 of styleableA.
     */
    public static final int[] styleableCapitalP = {
        2130903274,
        2130903275,
        2130903322,
        2130903428,
        2130903429,
        2130903430,
        2130903431,
        2130903432,
        2130903433,
        2130903434,
        2130903437,
        2130903487,
        2130903724,
        2130903935,
        2130903937,
        2130904004,
        2130904113,
        2130904115,
        2130904116,
        2130904126};
    /**
     * Two consecutive ids, 2130903586 and 2130903587.
     */
    public static final int[] styleableCapitalQ = {
        2130903586,
        2130903587};
    /**
     * Three ids. 16843173 at index 0 also opens styleableU0.
     */
    public static final int[] styleableCapitalR = {
        16843173,
        16843551,
        2130903086};
    /**
     * Four ids. 2130903193 at index 2 is index 0 of both styleableCapitalW0 and
     * styleableCapitalX0.
     */
    public static final int[] styleableCapitalS = {
        16843015,
        2130903186,
        2130903193,
        2130903194};
    /**
     * 110 ids at indices 0 to 109. Twenty-seven smaller ids fill indices 0 to 26, so the first
     * large id, 2130903090, is index 27. The long run from 2130903588 skips 2130903630, and the
     * list ends with 2130904160 at index 109. styleableCapitalW has the same list with 16843189,
     * 16843190 and 2130903369 added and 2130904160 dropped, so shared ids sit at shifted indices
     * there.
     */
    public static final int[] styleableCapitalT = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903090,
        2130903145,
        2130903146,
        2130903147,
        2130903219,
        2130903304,
        2130903305,
        2130903385,
        2130903456,
        2130903457,
        2130903458,
        2130903459,
        2130903460,
        2130903461,
        2130903462,
        2130903463,
        2130903464,
        2130903465,
        2130903466,
        2130903467,
        2130903468,
        2130903470,
        2130903471,
        2130903472,
        2130903473,
        2130903474,
        2130903588,
        2130903589,
        2130903590,
        2130903591,
        2130903592,
        2130903593,
        2130903594,
        2130903595,
        2130903596,
        2130903597,
        2130903598,
        2130903599,
        2130903600,
        2130903601,
        2130903602,
        2130903603,
        2130903604,
        2130903605,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903610,
        2130903611,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903616,
        2130903617,
        2130903618,
        2130903619,
        2130903620,
        2130903621,
        2130903622,
        2130903623,
        2130903624,
        2130903625,
        2130903626,
        2130903627,
        2130903628,
        2130903629,
        2130903631,
        2130903632,
        2130903633,
        2130903634,
        2130903635,
        2130903636,
        2130903637,
        2130903638,
        2130903762,
        2130903763,
        2130903814,
        2130903821,
        2130904146,
        2130904148,
        2130904160};
    /**
     * 91 ids at indices 0 to 90, with fourteen small ids at indices 0 to 13. Many ids match
     * styleableCapitalT, but this list also holds 2130903301, 2130903580 and the closing
     * 2130903641, which that array lacks. An index that reads one id from styleableCapitalT can
     * therefore read a different id here.
     */
    public static final int[] styleableCapitalU = {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843840,
        2130903145,
        2130903146,
        2130903147,
        2130903219,
        2130903301,
        2130903304,
        2130903305,
        2130903456,
        2130903457,
        2130903458,
        2130903459,
        2130903460,
        2130903461,
        2130903462,
        2130903463,
        2130903464,
        2130903465,
        2130903466,
        2130903467,
        2130903468,
        2130903470,
        2130903471,
        2130903472,
        2130903473,
        2130903474,
        2130903580,
        2130903588,
        2130903589,
        2130903590,
        2130903591,
        2130903592,
        2130903593,
        2130903594,
        2130903595,
        2130903596,
        2130903597,
        2130903598,
        2130903599,
        2130903600,
        2130903601,
        2130903602,
        2130903603,
        2130903604,
        2130903605,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903610,
        2130903611,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903616,
        2130903617,
        2130903618,
        2130903619,
        2130903620,
        2130903621,
        2130903622,
        2130903623,
        2130903624,
        2130903625,
        2130903626,
        2130903627,
        2130903628,
        2130903629,
        2130903631,
        2130903632,
        2130903633,
        2130903634,
        2130903635,
        2130903636,
        2130903637,
        2130903638,
        2130903641};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableCapitalV = {
        2130903307,
        2130903825};
    /**
     * 112 ids at indices 0 to 111. The extra ids 16843189 and 16843190 at indices 13 and 14 push
     * each later shared id two places past its index in styleableCapitalT. 2130903369 at index 36
     * adds a third shift, so 2130903385 is index 34 there but 37 here.
     */
    public static final int[] styleableCapitalW = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130903090,
        2130903145,
        2130903146,
        2130903147,
        2130903219,
        2130903304,
        2130903305,
        2130903369,
        2130903385,
        2130903456,
        2130903457,
        2130903458,
        2130903459,
        2130903460,
        2130903461,
        2130903462,
        2130903463,
        2130903464,
        2130903465,
        2130903466,
        2130903467,
        2130903468,
        2130903470,
        2130903471,
        2130903472,
        2130903473,
        2130903474,
        2130903588,
        2130903589,
        2130903590,
        2130903591,
        2130903592,
        2130903593,
        2130903594,
        2130903595,
        2130903596,
        2130903597,
        2130903598,
        2130903599,
        2130903600,
        2130903601,
        2130903602,
        2130903603,
        2130903604,
        2130903605,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903610,
        2130903611,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903616,
        2130903617,
        2130903618,
        2130903619,
        2130903620,
        2130903621,
        2130903622,
        2130903623,
        2130903624,
        2130903625,
        2130903626,
        2130903627,
        2130903628,
        2130903629,
        2130903631,
        2130903632,
        2130903633,
        2130903634,
        2130903635,
        2130903636,
        2130903637,
        2130903638,
        2130903762,
        2130903763,
        2130903814,
        2130903821,
        2130904146,
        2130904148};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableCapitalX = {
        2130903573,
        2130904002};
    /**
     * Seven ids: 16842931 at index 0, then 2130903583 to 2130903585 at indices 1 to 3. 2130903630
     * at index 4 is the value that the long runs of styleableCapitalT and styleableCapitalU skip.
     */
    public static final int[] styleableCapitalY = {
        16842931,
        2130903583,
        2130903584,
        2130903585,
        2130903630,
        2130903639,
        2130903640};
    /**
     * Four ids. The first two, 2130903098 and 2130903099, are consecutive.
     */
    public static final int[] styleableCapitalZ = {
        2130903098,
        2130903099,
        2130903451,
        2130903498};
    /**
     * Nine ids. After 2130903102, the run 2130903346 to 2130903351 fills indices 1 to 6. Then come
     * 2130903353 and 2130903354; the skipped 2130903352 is in styleableA.
     */
    public static final int[] styleableA0 = {
        2130903102,
        2130903346,
        2130903347,
        2130903348,
        2130903349,
        2130903350,
        2130903351,
        2130903353,
        2130903354};
    /**
     * One id, the same single value as styleableQ0, held in a separate array.
     */
    public static final int[] styleableB0 = {
        16842755};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableC0 = {
        2130903376};
    /**
     * Eight ids. Only the first two, 2130903096 and 2130903097, are consecutive.
     */
    public static final int[] styleableD0 = {
        2130903096,
        2130903097,
        2130903143,
        2130903277,
        2130903390,
        2130903492,
        2130903975,
        2130904094};
    /**
     * One id, 2130903403. It also occurs in styleableA, styleableO, styleableCapitalA,
     * styleableF0, styleableI0 and others, each time at that array's own index.
     */
    public static final int[] styleableE0 = {
        2130903403};
    /**
     * Six ids. 2130903403 is index 1 here, while it is index 0 of styleableE0.
     */
    public static final int[] styleableF0 = {
        2130903273,
        2130903403,
        2130903435,
        2130903509,
        2130903959,
        2130903964};
    /**
     * Two consecutive ids. Index 0 equals the only id of styleableJ0.
     */
    public static final int[] styleableG0 = {
        2130903148,
        2130903149};
    /**
     * Seven ids in two consecutive runs: 2130903452 to 2130903454 at indices 0 to 2, and
     * 2130904087 to 2130904090 at indices 3 to 6.
     */
    public static final int[] styleableH0 = {
        2130903452,
        2130903453,
        2130903454,
        2130904087,
        2130904088,
        2130904089,
        2130904090};
    /**
     * 17 ids at indices 0 to 16. One small id sits at index 0, and larger ids follow in ascending
     * order up to 2130904155.
     */
    public static final int[] styleableI0 = {
        16842766,
        2130903120,
        2130903121,
        2130903162,
        2130903403,
        2130903415,
        2130903443,
        2130903444,
        2130903509,
        2130903519,
        2130903723,
        2130903838,
        2130903868,
        2130903947,
        2130903950,
        2130903959,
        2130904155};
    /**
     * One id, matching index 0 of styleableG0.
     */
    public static final int[] styleableJ0 = {
        2130903148};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableK0 = {
        2130903564,
        2130903648};
    /**
     * Seven consecutive ids, 2130903477 to 2130903483, so the index is the id minus 2130903477.
     */
    public static final int[] styleableL0 = {
        2130903477,
        2130903478,
        2130903479,
        2130903480,
        2130903481,
        2130903482,
        2130903483};
    /**
     * Ten ids. Five smaller ones at indices 0 to 4 come before 2130903475 at index 5.
     */
    public static final int[] styleableM0 = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130903475,
        2130903484,
        2130903485,
        2130903486,
        2130904153};
    /**
     * Three ids: two small ones, then 2130903488 at index 2.
     */
    public static final int[] styleableN0 = {
        16843017,
        16843264,
        2130903488};
    /**
     * Three ids. styleableP0 keeps 16842755 and 16842961 but omits 16842960, so 16842961 is index
     * 2 here and index 1 there.
     */
    public static final int[] styleableO0 = {
        16842755,
        16842960,
        16842961};
    /**
     * Two ids. Index 0 matches the only id of styleableQ0.
     */
    public static final int[] styleableP0 = {
        16842755,
        16842961};
    /**
     * One id, index 0 only.
     */
    public static final int[] styleableQ0 = {
        16842755};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableR0 = {
        2130903494,
        2130903545};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableS0 = {
        2130903491,
        2130903672};
    /**
     * Twelve ids. 16844048 to 16844051 fill indices 8 to 11.
     */
    public static final int[] styleableT0 = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051};
    /**
     * Two ids. Index 0 matches the first id of styleableCapitalR.
     */
    public static final int[] styleableU0 = {
        16843173,
        16844052};
    /**
     * Nine ids. The last, 2130904169, is index 8.
     */
    public static final int[] styleableV0 = {
        2130903088,
        2130903179,
        2130903323,
        2130903343,
        2130903795,
        2130903881,
        2130903882,
        2130903932,
        2130904169};
    /**
     * Seven consecutive ids, 2130904162 to 2130904168, at indices 0 to 6.
     */
    public static final int[] styleableW0 = {
        2130904162,
        2130904163,
        2130904164,
        2130904165,
        2130904166,
        2130904167,
        2130904168};
    /**
     * Four ids, the same run that occupies indices 12 to 15 of styleableCapitalC.
     */
    public static final int[] styleableX0 = {
        2130903797,
        2130903799,
        2130903800,
        2130903803};
    /**
     * 18 ids. Twelve smaller ones fill indices 0 to 11, and indices 1 to 11 equal all of
     * styleableS2. Six larger ids follow.
     */
    public static final int[] styleableY0 = {
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903345,
        2130903489,
        2130903762,
        2130903764,
        2130904146,
        2130904148};
    /**
     * 20 ids. The first 16 match styleableCapitalE0 index for index. This array closes with
     * 2130904171 to 2130904174, while styleableCapitalE0 closes with 2130904170 to 2130904173.
     */
    public static final int[] styleableZ0 = {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903345,
        2130903489,
        2130903762,
        2130903764,
        2130904146,
        2130904148,
        2130904171,
        2130904172,
        2130904173,
        2130904174};
    /**
     * Empty, so a read with it yields a TypedArray of length 0.
     */
    public static final int[] styleableCapitalA0 = {};
    /**
     * Also empty, so a read with it has no indices.
     */
    public static final int[] styleableCapitalB0 = {};
    /**
     * Empty as well, so a read with it yields length 0.
     */
    public static final int[] styleableCapitalC0 = {};
    /**
     * Twelve ids. 2130903816 to 2130903819 are consecutive at indices 6 to 9.
     */
    public static final int[] styleableCapitalD0 = {
        2130903345,
        2130903385,
        2130903489,
        2130903571,
        2130903764,
        2130903814,
        2130903816,
        2130903817,
        2130903818,
        2130903819,
        2130903969,
        2130904146};
    /**
     * 20 ids. It differs from styleableZ0 only in the last four values, so index 16 reads
     * 2130904170 here but 2130904171 there.
     */
    public static final int[] styleableCapitalE0 = {
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130903345,
        2130903489,
        2130903762,
        2130903764,
        2130904146,
        2130904148,
        2130904170,
        2130904171,
        2130904172,
        2130904173};
    /**
     * Ten ids. The closing run 2130904150 to 2130904152 sits at indices 7 to 9.
     */
    public static final int[] styleableCapitalF0 = {
        2130903489,
        2130903764,
        2130903765,
        2130903766,
        2130903782,
        2130903784,
        2130903785,
        2130904150,
        2130904151,
        2130904152};
    /**
     * 68 ids at indices 0 to 67, with nine smaller ids at indices 0 to 8. Its long run from
     * 2130903588 skips 2130903619 as well as 2130903630, unlike styleableCapitalT, so shared ids
     * drift apart in index after that point. It ends with 2130903722, 2130903726, 2130903735 and
     * 2130903739.
     */
    public static final int[] styleableCapitalG0 = {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130903145,
        2130903146,
        2130903147,
        2130903219,
        2130903304,
        2130903305,
        2130903588,
        2130903589,
        2130903590,
        2130903591,
        2130903592,
        2130903593,
        2130903594,
        2130903595,
        2130903596,
        2130903597,
        2130903598,
        2130903599,
        2130903600,
        2130903601,
        2130903602,
        2130903603,
        2130903604,
        2130903605,
        2130903606,
        2130903607,
        2130903608,
        2130903609,
        2130903610,
        2130903611,
        2130903612,
        2130903613,
        2130903614,
        2130903615,
        2130903616,
        2130903617,
        2130903618,
        2130903620,
        2130903621,
        2130903622,
        2130903623,
        2130903624,
        2130903625,
        2130903626,
        2130903627,
        2130903628,
        2130903629,
        2130903631,
        2130903632,
        2130903633,
        2130903634,
        2130903635,
        2130903636,
        2130903637,
        2130903638,
        2130903722,
        2130903726,
        2130903735,
        2130903739};
    /**
     * Three ids, indices 0 to 2.
     */
    public static final int[] styleableCapitalH0 = {
        2130903374,
        2130903542,
        2130903731};
    /**
     * Nine ids. Five smaller ones fill indices 0 to 4. Then comes 2130903377 at index 5, which is
     * index 11 of styleableA.
     */
    public static final int[] styleableCapitalI0 = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130903377,
        2130903379,
        2130903728,
        2130903957};
    /**
     * Four ids. 16842931 at index 0 also opens styleableB and styleableCapitalY.
     */
    public static final int[] styleableCapitalJ0 = {
        16842931,
        16842996,
        16842997,
        16843137};
    /**
     * Two ids. 2130903536 at index 1 is the value missing from styleableCapitalM.
     */
    public static final int[] styleableCapitalK0 = {
        2130903532,
        2130903536};
    /**
     * Two consecutive ids, 16843436 and 16843437.
     */
    public static final int[] styleableCapitalL0 = {
        16843436,
        16843437};
    /**
     * Three ids, indices 0 to 2.
     */
    public static final int[] styleableCapitalM0 = {
        2130903251,
        2130903529,
        2130903530};
    /**
     * 16 consecutive ids, 2130903674 to 2130903689, so the index equals the id minus 2130903674.
     */
    public static final int[] styleableCapitalN0 = {
        2130903674,
        2130903675,
        2130903676,
        2130903677,
        2130903678,
        2130903679,
        2130903680,
        2130903681,
        2130903682,
        2130903683,
        2130903684,
        2130903685,
        2130903686,
        2130903687,
        2130903688,
        2130903689};
    /**
     * Four consecutive ids, 2130903113 to 2130903116.
     */
    public static final int[] styleableCapitalO0 = {
        2130903113,
        2130903114,
        2130903115,
        2130903116};
    /**
     * Five consecutive ids, 2130903690 to 2130903694. They continue directly after the last id of
     * styleableCapitalN0.
     */
    public static final int[] styleableCapitalP0 = {
        2130903690,
        2130903691,
        2130903692,
        2130903693,
        2130903694};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableCapitalQ0 = {
        16843296};
    /**
     * 21 ids. Six smaller ones fill indices 0 to 5, including the run 16843191 to 16843194, which
     * also opens styleableCapitalU0.
     */
    public static final int[] styleableCapitalR0 = {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130903120,
        2130903121,
        2130903331,
        2130903403,
        2130903520,
        2130903522,
        2130903523,
        2130903524,
        2130903526,
        2130903527,
        2130903868,
        2130903947,
        2130903950,
        2130904005,
        2130904006};
    /**
     * Three ids. All but 2130903221 also occur in styleableCapitalJ.
     */
    public static final int[] styleableCapitalS0 = {
        2130903221,
        2130903945,
        2130903967};
    /**
     * Ten ids. The list ends with the consecutive run 2130904190 to 2130904192 at indices 7 to 9.
     */
    public static final int[] styleableCapitalT0 = {
        16843277,
        2130903357,
        2130903358,
        2130903359,
        2130903360,
        2130903778,
        2130903848,
        2130904190,
        2130904191,
        2130904192};
    /**
     * Ten ids. The first four, 16843191 to 16843194, are consecutive.
     */
    public static final int[] styleableCapitalU0 = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130903548,
        2130903557,
        2130903558,
        2130903565,
        2130903566,
        2130903570};
    /**
     * Twelve ids. The last two, 2130904005 and 2130904006, also close styleableCapitalR0 and
     * styleableCapitalR1.
     */
    public static final int[] styleableCapitalV0 = {
        16843237,
        2130903214,
        2130903223,
        2130903225,
        2130903226,
        2130903227,
        2130903868,
        2130903947,
        2130903950,
        2130903999,
        2130904005,
        2130904006};
    /**
     * Two ids, identical to styleableCapitalX0. Index 1 equals the only id of styleableH2.
     */
    public static final int[] styleableCapitalW0 = {
        2130903193,
        2130904156};
    /**
     * The same two ids as styleableCapitalW0, in the same order, held in a separate array.
     */
    public static final int[] styleableCapitalX0 = {
        2130903193,
        2130904156};
    /**
     * Two ids that recur as a pair at the end of styleableCapitalC and inside several larger
     * tables.
     */
    public static final int[] styleableCapitalY0 = {
        2130903947,
        2130903950};
    /**
     * Three ids. Only index 0 differs from styleableA1, so indices 1 and 2 read the same ids in
     * both.
     */
    public static final int[] styleableCapitalZ0 = {
        16843958,
        16844159,
        2130903647};
    /**
     * Three ids. Index 0 is 16842804, which is also the first id of styleableT.
     */
    public static final int[] styleableA1 = {
        16842804,
        16844159,
        2130903647};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableB1 = {
        2130903261,
        2130903572};
    /**
     * Three ids, indices 0 to 2.
     */
    public static final int[] styleableC1 = {
        2130903772,
        2130904010,
        2130904114};
    /**
     * Six ids. The last three, 16843230 to 16843232, are consecutive.
     */
    public static final int[] styleableD1 = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232};
    /**
     * 23 ids. Thirteen smaller ones fill indices 0 to 12, so 2130903054, the value skipped in
     * styleableV, is index 13 here.
     */
    public static final int[] styleableE1 = {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130903054,
        2130903074,
        2130903076,
        2130903087,
        2130903308,
        2130903526,
        2130903527,
        2130903781,
        2130903954,
        2130904132};
    /**
     * Nine ids. 16843052 to 16843057 occupy indices 1 to 6.
     */
    public static final int[] styleableF1 = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130903837,
        2130904007};
    /**
     * Two consecutive ids, 2130903732 and 2130903733.
     */
    public static final int[] styleableG1 = {
        2130903732,
        2130903733};
    /**
     * Six consecutive ids, 2130903741 to 2130903746, at indices 0 to 5.
     */
    public static final int[] styleableH1 = {
        2130903741,
        2130903742,
        2130903743,
        2130903744,
        2130903745,
        2130903746};
    /**
     * Six ids. The last is 2130904146 at index 5.
     */
    public static final int[] styleableI1 = {
        2130903090,
        2130903385,
        2130903761,
        2130903763,
        2130903814,
        2130904146};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableJ1 = {
        2130903783,
        2130903786};
    /**
     * Six ids, none consecutive.
     */
    public static final int[] styleableK1 = {
        2130903093,
        2130903344,
        2130903580,
        2130903747,
        2130903762,
        2130903960};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableL1 = {
        2130903361,
        2130903581};
    /**
     * Three consecutive ids, 2130904055 to 2130904057.
     */
    public static final int[] styleableM1 = {
        2130904055,
        2130904056,
        2130904057};
    /**
     * Nine ids. The run 2130903826 to 2130903829 fills indices 5 to 8.
     */
    public static final int[] styleableN1 = {
        16842960,
        2130903370,
        2130903416,
        2130903424,
        2130903578,
        2130903826,
        2130903827,
        2130903828,
        2130903829};
    /**
     * Four ids. Two small ones come first, then two larger ones.
     */
    public static final int[] styleableO1 = {
        16842755,
        16843245,
        2130903095,
        2130903779};
    /**
     * Four ids. Index 1, 2130903040, is also index 1 of styleableG.
     */
    public static final int[] styleableP1 = {
        16844014,
        2130903040,
        2130903734,
        2130904154};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableQ1 = {
        2130903989};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableR1 = {
        2130903769};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableS1 = {
        2130903362};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableT1 = {
        2130903497};
    /**
     * Eleven ids. 2130903568 to 2130903570 are consecutive at indices 6 to 8.
     */
    public static final int[] styleableU1 = {
        2130903120,
        2130903403,
        2130903547,
        2130903552,
        2130903553,
        2130903556,
        2130903568,
        2130903569,
        2130903570,
        2130903576,
        2130903729};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableV1 = {
        2130903501,
        2130903730};
    /**
     * 23 ids. Three smaller ones fill indices 0 to 2. The run 2130903557 to 2130903563 is
     * consecutive at indices 11 to 17.
     */
    public static final int[] styleableW1 = {
        16842964,
        16842973,
        16843039,
        2130903403,
        2130903501,
        2130903547,
        2130903549,
        2130903551,
        2130903552,
        2130903553,
        2130903554,
        2130903557,
        2130903558,
        2130903559,
        2130903560,
        2130903561,
        2130903562,
        2130903563,
        2130903567,
        2130903570,
        2130903729,
        2130903947,
        2130903950};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableX1 = {
        16842753,
        16842960};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableY1 = {
        2130903258,
        2130904053};
    /**
     * Twelve ids. The list begins with 2130903381 to 2130903383 and ends with 2130904133 to
     * 2130904135.
     */
    public static final int[] styleableZ1 = {
        2130903381,
        2130903382,
        2130903383,
        2130903646,
        2130903718,
        2130903725,
        2130903767,
        2130903776,
        2130903787,
        2130904133,
        2130904134,
        2130904135};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableCapitalA1 = {
        2130903968};
    /**
     * Three ids: two small ones, then 2130903794.
     */
    public static final int[] styleableCapitalB1 = {
        16843126,
        16843465,
        2130903794};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableCapitalC1 = {
        2130903996};
    /**
     * Five ids. 2130903619 at index 2 is the value left out of the long run in styleableCapitalG0.
     */
    public static final int[] styleableCapitalD1 = {
        16842972,
        16843551,
        2130903619,
        2130903762,
        2130904160};
    /**
     * One id, equal to index 1 of styleableCapitalO.
     */
    public static final int[] styleableCapitalE1 = {
        2130903713};
    /**
     * 46 ids spanning 2130903883 to 2130903931, with three values left out: 2130903896, 2130903903
     * and 2130903927. These are exactly the ids of styleableW2, so together the two arrays cover
     * all 49 values once. The index equals the id minus 2130903883 only up to index 12; 2130903897
     * is index 13 and 2130903931 is index 45.
     */
    public static final int[] styleableCapitalF1 = {
        2130903883,
        2130903884,
        2130903885,
        2130903886,
        2130903887,
        2130903888,
        2130903889,
        2130903890,
        2130903891,
        2130903892,
        2130903893,
        2130903894,
        2130903895,
        2130903897,
        2130903898,
        2130903899,
        2130903900,
        2130903901,
        2130903902,
        2130903904,
        2130903905,
        2130903906,
        2130903907,
        2130903908,
        2130903909,
        2130903910,
        2130903911,
        2130903912,
        2130903913,
        2130903914,
        2130903915,
        2130903916,
        2130903917,
        2130903918,
        2130903919,
        2130903920,
        2130903921,
        2130903922,
        2130903923,
        2130903924,
        2130903925,
        2130903926,
        2130903928,
        2130903929,
        2130903930,
        2130903931};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableCapitalG1 = {
        2130903737,
        2130904157};
    /**
     * Two ids, the same pair as styleableCapitalI1 and styleableCapitalJ1.
     */
    public static final int[] styleableCapitalH1 = {
        2130903503,
        2130904179};
    /**
     * The same two ids as styleableCapitalH1, in a separate array.
     */
    public static final int[] styleableCapitalI1 = {
        2130903503,
        2130904179};
    /**
     * The same two ids again, in its own array.
     */
    public static final int[] styleableCapitalJ1 = {
        2130903503,
        2130904179};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableCapitalK1 = {
        2130903796,
        2130903802};
    /**
     * Twelve ids. 2130903445 to 2130903449 fill indices 3 to 7.
     */
    public static final int[] styleableCapitalL1 = {
        16842948,
        16842987,
        16842993,
        2130903445,
        2130903446,
        2130903447,
        2130903448,
        2130903449,
        2130903582,
        2130903864,
        2130903974,
        2130903987};
    /**
     * 13 ids. After 16843037 come twelve consecutive ids, 2130903869 to 2130903880, so index n,
     * for n from 1 to 12, reads 2130903868 plus n.
     */
    public static final int[] styleableCapitalM1 = {
        16843037,
        2130903869,
        2130903870,
        2130903871,
        2130903872,
        2130903873,
        2130903874,
        2130903875,
        2130903876,
        2130903877,
        2130903878,
        2130903879,
        2130903880};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableCapitalN1 = {
        2130903541};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableCapitalO1 = {
        2130903155};
    /**
     * 17 ids. Four smaller ones fill indices 0 to 3, then 2130903263 is index 4.
     */
    public static final int[] styleableCapitalP1 = {
        16842970,
        16843039,
        16843296,
        16843364,
        2130903263,
        2130903300,
        2130903363,
        2130903496,
        2130903528,
        2130903579,
        2130903842,
        2130903843,
        2130903938,
        2130903939,
        2130904008,
        2130904017,
        2130904161};
    /**
     * Ten ids spanning 2130903326 to 2130903336, with 2130903331 left out. Indices 0 to 4 equal
     * the id minus 2130903326, and later ones are one less, so 2130903336 is index 9.
     */
    public static final int[] styleableCapitalQ1 = {
        2130903326,
        2130903327,
        2130903328,
        2130903329,
        2130903330,
        2130903332,
        2130903333,
        2130903334,
        2130903335,
        2130903336};
    /**
     * Eleven ids. Indices 0 to 6 hold the full run 2130903315 to 2130903321, which includes all
     * five such ids of styleableCapitalH.
     */
    public static final int[] styleableCapitalR1 = {
        2130903315,
        2130903316,
        2130903317,
        2130903318,
        2130903319,
        2130903320,
        2130903321,
        2130903947,
        2130903950,
        2130904005,
        2130904006};
    /**
     * Three ids, indices 0 to 2.
     */
    public static final int[] styleableCapitalS1 = {
        2130903190,
        2130903295,
        2130903934};
    /**
     * 22 ids. Five smaller ones fill indices 0 to 4, and 2130904095 to 2130904099 fill indices 9
     * to 13.
     */
    public static final int[] styleableCapitalT1 = {
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130903499,
        2130903500,
        2130903574,
        2130903575,
        2130904095,
        2130904096,
        2130904097,
        2130904098,
        2130904099,
        2130904103,
        2130904104,
        2130904105,
        2130904109,
        2130904137,
        2130904138,
        2130904139,
        2130904141};
    /**
     * Three consecutive ids, 2130903971 to 2130903973.
     */
    public static final int[] styleableCapitalU1 = {
        2130903971,
        2130903972,
        2130903973};
    /**
     * Eight ids. One small id sits at index 0.
     */
    public static final int[] styleableCapitalV1 = {
        16843039,
        2130903075,
        2130903091,
        2130903117,
        2130903120,
        2130903121,
        2130903403,
        2130903719};
    /**
     * Five ids. Four small ones come before 2130903832 at index 4.
     */
    public static final int[] styleableCapitalW1 = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130903832};
    /**
     * Six consecutive ids, 2130903979 to 2130903984.
     */
    public static final int[] styleableCapitalX1 = {
        2130903979,
        2130903980,
        2130903981,
        2130903982,
        2130903983,
        2130903984};
    /**
     * Two ids. A small id is followed by 2130903306, which is also index 0 of styleableV2.
     */
    public static final int[] styleableCapitalY1 = {
        16842960,
        2130903306};
    /**
     * The same six ids as styleableL, in the same order.
     */
    public static final int[] styleableCapitalZ1 = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533};
    /**
     * One id, 16843161, also found in styleableM and styleableN.
     */
    public static final int[] styleableA2 = {
        16843161};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableB2 = {
        2130903364};
    /**
     * Five ids. The first two, 2130903160 and 2130903161, are consecutive.
     */
    public static final int[] styleableC2 = {
        2130903160,
        2130903161,
        2130903180,
        2130903955,
        2130903958};
    /**
     * Two ids, indices 0 and 1.
     */
    public static final int[] styleableD2 = {
        2130903540,
        2130903793};
    /**
     * Six ids, indices 0 to 5.
     */
    public static final int[] styleableE2 = {
        2130903100,
        2130903804,
        2130903845,
        2130903985,
        2130904110,
        2130904193};
    /**
     * 18 ids in short consecutive runs. 2130903665 to 2130903669 fill indices 3 to 7.
     */
    public static final int[] styleableF2 = {
        2130903365,
        2130903366,
        2130903384,
        2130903665,
        2130903666,
        2130903667,
        2130903668,
        2130903669,
        2130903853,
        2130903854,
        2130903855,
        2130903856,
        2130903857,
        2130903862,
        2130903863,
        2130904019,
        2130904020,
        2130904021};
    /**
     * 14 ids. Three smaller ones fill indices 0 to 2.
     */
    public static final int[] styleableG2 = {
        16843044,
        16843045,
        16843074,
        2130903961,
        2130903978,
        2130904022,
        2130904023,
        2130904025,
        2130904100,
        2130904101,
        2130904102,
        2130904136,
        2130904143,
        2130904144};
    /**
     * One id, equal to index 1 of styleableCapitalW0.
     */
    public static final int[] styleableH2 = {
        2130904156};
    /**
     * Three ids, all small.
     */
    public static final int[] styleableI2 = {
        16842754,
        16842994,
        16843087};
    /**
     * 26 ids spanning 2130904026 to 2130904052, with 2130904049 left out. Indices 0 to 22 equal
     * the id minus 2130904026, and the last three are one less.
     */
    public static final int[] styleableJ2 = {
        2130904026,
        2130904027,
        2130904028,
        2130904029,
        2130904030,
        2130904031,
        2130904032,
        2130904033,
        2130904034,
        2130904035,
        2130904036,
        2130904037,
        2130904038,
        2130904039,
        2130904040,
        2130904041,
        2130904042,
        2130904043,
        2130904044,
        2130904045,
        2130904046,
        2130904047,
        2130904048,
        2130904050,
        2130904051,
        2130904052};
    /**
     * Six ids, indices 0 to 5.
     */
    public static final int[] styleableK2 = {
        2130903250,
        2130903847,
        2130903866,
        2130903867,
        2130903961,
        2130904006};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableL2 = {
        2130903495};
    /**
     * 16 ids, with twelve smaller ones at indices 0 to 11. 2130903476, 2130903485, 2130904058 and
     * 2130904086 fill indices 12 to 15 here but indices 15, 16, 19 and 20 of styleableU.
     */
    public static final int[] styleableM2 = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130903476,
        2130903485,
        2130904058,
        2130904086};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableN2 = {
        2130904084};
    /**
     * 65 ids at indices 0 to 64. Five smaller ones fill indices 0 to 4, then 2130903168 to
     * 2130903178 fill indices 5 to 15. The list closes with 2130904014 to 2130904016 at indices 62
     * to 64.
     */
    public static final int[] styleableO2 = {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        2130903168,
        2130903169,
        2130903170,
        2130903171,
        2130903172,
        2130903173,
        2130903174,
        2130903175,
        2130903176,
        2130903177,
        2130903178,
        2130903337,
        2130903338,
        2130903339,
        2130903340,
        2130903341,
        2130903342,
        2130903407,
        2130903408,
        2130903409,
        2130903410,
        2130903411,
        2130903412,
        2130903417,
        2130903418,
        2130903419,
        2130903420,
        2130903421,
        2130903422,
        2130903423,
        2130903427,
        2130903504,
        2130903505,
        2130903506,
        2130903507,
        2130903512,
        2130903513,
        2130903514,
        2130903515,
        2130903809,
        2130903810,
        2130903811,
        2130903812,
        2130903813,
        2130903822,
        2130903823,
        2130903824,
        2130903834,
        2130903835,
        2130903836,
        2130903947,
        2130903950,
        2130903990,
        2130903991,
        2130903992,
        2130903993,
        2130903994,
        2130904014,
        2130904015,
        2130904016};
    /**
     * Three ids. 16842804 at index 0 is followed by the consecutive pair 2130903413 and
     * 2130903414.
     */
    public static final int[] styleableP2 = {
        16842804,
        2130903413,
        2130903414};
    /**
     * 30 ids, with two smaller ones at indices 0 and 1. 2130903309 to 2130903314 sit at indices 5
     * to 10 here but at indices 3 to 8 of styleableA. 2130904117 to 2130904124 close the list at
     * indices 22 to 29.
     */
    public static final int[] styleableQ2 = {
        16842927,
        16843072,
        2130903187,
        2130903271,
        2130903272,
        2130903309,
        2130903310,
        2130903311,
        2130903312,
        2130903313,
        2130903314,
        2130903670,
        2130903671,
        2130903720,
        2130903729,
        2130903770,
        2130903771,
        2130903832,
        2130904009,
        2130904011,
        2130904012,
        2130904113,
        2130904117,
        2130904118,
        2130904119,
        2130904120,
        2130904121,
        2130904122,
        2130904123,
        2130904124};
    /**
     * Seven ids. Six small ones come before 2130903120 at index 6.
     */
    public static final int[] styleableR2 = {
        16842804,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130903120};
    /**
     * Eleven ids, equal to indices 1 to 11 of styleableY0. Here they start at index 0, so each
     * sits one place lower.
     */
    public static final int[] styleableS2 = {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840};
    /**
     * Eight ids. 2130903789 to 2130903792 are consecutive at indices 2 to 5.
     */
    public static final int[] styleableT2 = {
        2130903727,
        2130903740,
        2130903789,
        2130903790,
        2130903791,
        2130903792,
        2130903865,
        2130903933};
    /**
     * Eleven ids. One small id sits at index 0.
     */
    public static final int[] styleableU2 = {
        16842960,
        2130903109,
        2130903302,
        2130903303,
        2130903399,
        2130903581,
        2130903759,
        2130903814,
        2130903988,
        2130904145,
        2130904147};
    /**
     * Five ids. 2130903858 to 2130903861 are consecutive at indices 1 to 4.
     */
    public static final int[] styleableV2 = {
        2130903306,
        2130903858,
        2130903859,
        2130903860,
        2130903861};
    /**
     * Three ids that fill exactly the gaps in styleableCapitalF1.
     */
    public static final int[] styleableW2 = {
        2130903896,
        2130903903,
        2130903927};
    /**
     * Five ids. Two small ones come before three larger ones.
     */
    public static final int[] styleableX2 = {
        16842752,
        16842970,
        2130903798,
        2130903801,
        2130904092};
    /**
     * Three ids. The consecutive pair 2130903120 and 2130903121 sits at indices 1 and 2.
     */
    public static final int[] styleableY2 = {
        16842964,
        2130903120,
        2130903121};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableZ2 = {
        16842948};
    /**
     * Three ids, all small.
     */
    public static final int[] styleableCapitalA2 = {
        16842960,
        16842994,
        16842995};
    /**
     * One id, at index 0.
     */
    public static final int[] styleableCapitalB2 = {
        2130903546};
    /**
     * Five ids. 2130904175 to 2130904178 are consecutive at indices 1 to 4.
     */
    public static final int[] styleableCapitalC2 = {
        2130903941,
        2130904175,
        2130904176,
        2130904177,
        2130904178};
    /** Read by BrushShowView: index 0 is particleCount. */
    public static final int[] BrushShowView = com.dranonix.nft.R.styleable.BrushShowView;
    /** Read by PixelateImageView: index 0 is pixelSize. */
    public static final int[] PIXELATE_IMAGE_VIEW = com.dranonix.nft.R.styleable.PixelateImageView;
}
