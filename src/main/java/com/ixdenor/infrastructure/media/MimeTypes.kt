/*
 * Maps file extensions and MIME strings to integer file types, with range checks that classify a
 * type as audio, video, image or playlist. The init block fills two maps through register, and
 * extensionList is derived from them once at the end of init. The path helpers look the extension
 * up with findEntryForPath before testing the type against the ranges.
 */
package com.ixdenor.infrastructure.media

object MimeTypes{

    /**
     * Keys are uppercase extensions as registered; findEntryForPath uppercases its lookup to
     * match.
     */
    private val entriesByExtension: HashMap<String, MimeEntry> = HashMap();
    /**
     * Several extensions share a MIME string, so the last registration wins: video/mp4 is
     * registered by MP4 then M4V, leaving 202 (TYPE_M4V) for it.
     */
    private val typesByMimeType: HashMap<String, Int> = HashMap();

    /**
     * Built from HashMap keys, so the order of extensions is unspecified; later register calls do
     * not update it.
     */
    var extensionList : String

    init {
        // audio types
        register("MP3",     TYPE_MP3, "audio/mpeg");
        register("M4A",     TYPE_M4A, "audio/mp4");
        register("WAV",     TYPE_WAV, "audio/x-wav");
        register("AMR",     TYPE_AMR, "audio/amr");
        register("AWB",     TYPE_AWB, "audio/amr-wb");
        register("WMA",     TYPE_WMA, "audio/x-ms-wma");
        register("OGG",     TYPE_OGG, "application/ogg");
        register("AAC",     TYPE_AAC, "application/AAC");
        // MIDI types
        register("MID",     TYPE_MID, "audio/midi");
        register("XMF",     TYPE_MID, "audio/midi");
        register("RTTTL",   TYPE_MID, "audio/midi");
        register("SMF",     TYPE_SMF, "audio/sp-midi");
        register("IMY",     TYPE_IMY, "audio/imelody");

        // video types
        register("MP4",     TYPE_MP4, "video/mp4");
        register("M4V",     TYPE_M4V, "video/mp4");
        register("3GP",     TYPE_3GP, "video/3gpp");
        register("3GPP",    TYPE_3GP, "video/3gpp");
        register("3G2",     TYPE_3G2, "video/3gpp2");
        register("3GPP2",   TYPE_3G2, "video/3gpp2");
        register("WMV",     TYPE_WMV, "video/x-ms-wmv");
        register("MOV",     TYPE_MOV, "video/mov");
        register("MKV",     TYPE_MKV, "video/mkv");
        register("AVI",     TYPE_AVI, "video/avi");

        // image types
        register("JPG",     TYPE_JPG, "image/jpeg");
        register("JPEG",    TYPE_JPG, "image/jpeg");
        register("GIF",     TYPE_GIF, "image/gif");
        register("PNG",     TYPE_PNG, "image/png");
        register("BMP",     TYPE_BMP, "image/x-ms-bmp");
        register("WBMP",    TYPE_WBMP, "image/vnd.wap.wbmp");
        register("WEBP",    TYPE_WEBP, "image/webp");


        // playlist types
        register("M3U", TYPE_M3U, "audio/x-mpegurl");
        register("PLS", TYPE_PLS, "audio/x-scpls");
        register("WPL", TYPE_WPL, "application/vnd.ms-wpl");

        extensionList = entriesByExtension.keys.joinToString(",");
    }

    /**
     * A repeated extension or MIME string replaces the earlier mapping in its map.
     */
    fun register (extension: String, fileType: Int, mimeType: String) {
        entriesByExtension.put(extension, MimeEntry(fileType, mimeType));
        typesByMimeType.put(mimeType, fileType);
    }

    /**
     * Instances are stored in entriesByExtension and returned as is by findEntryForPath, so
     * changing their fields changes later lookups.
     */
    class MimeEntry(var fileType: Int, var mimeType: String);

    const val TYPE_MP3 = 1;
    const val TYPE_M4A = 2;
    const val TYPE_WAV = 3;
    const val TYPE_AMR = 4;
    const val TYPE_AWB = 5;
    const val TYPE_WMA = 6;
    const val TYPE_OGG = 7;
    const val TYPE_AAC = 8;
    /**
     * Each group's FIRST and LAST bounds are inclusive and must span the group's TYPE constants
     * for the range checks to classify them.
     */
    private const val AUDIO_FIRST = 1;
    private const val AUDIO_LAST = 8;

    const val TYPE_MID = 101;
    const val TYPE_SMF = 102;
    const val TYPE_IMY = 103;
    private const val MIDI_FIRST = 101;
    private const val MIDI_LAST = 103;

    const val TYPE_MP4 = 201;
    const val TYPE_M4V = 202;
    const val TYPE_3GP = 203;
    const val TYPE_3G2 = 204;
    const val TYPE_WMV = 205;
    const val TYPE_MOV = 206;
    const val TYPE_MKV = 207;
    const val TYPE_AVI = 208;
    private const val VIDEO_FIRST = 201;
    private const val VIDEO_LAST = 208;

    const val TYPE_JPG = 301;
    const val TYPE_GIF = 302;
    const val TYPE_PNG = 303;
    const val TYPE_BMP = 304;
    const val TYPE_WBMP = 305;
    const val TYPE_WEBP = 306;
    private const val IMAGE_FIRST = 301;
    private const val IMAGE_LAST = 306;

    const val TYPE_M3U = 401;
    const val TYPE_PLS = 402;
    const val TYPE_WPL = 403;
    private const val PLAYLIST_FIRST = 401;
    private const val PLAYLIST_LAST = 403;


    fun findEntryForPath(path : String) : MimeEntry? {
        // The extension is everything after the last dot: "clip.final.mp4" gives "MP4".
        // A path with no dot has no extension, so the result is null.
        val dotIndex = path.lastIndexOf(".");
        if (dotIndex < 0) {
            return null;
        }

        // A dot in a directory name counts too: dir.v2/file yields V2/FILE, which matches nothing;
        // a trailing dot yields an empty extension and null.
        val extension = path.substring(dotIndex + 1).uppercase();
        return entriesByExtension.get(extension);
    }

    public fun isVideoPath(path : String) : Boolean {
        // Unknown or missing extensions give false rather than null.
        val mimeEntry = findEntryForPath(path) ?: return false;
        return isVideoType(mimeEntry.fileType);
    }

    public fun isAudioPath(path : String) : Boolean {
        val mimeEntry = findEntryForPath(path) ?: return false;
        return isAudioType(mimeEntry.fileType);
    }

    public fun getFileTypeForMimeType(mimeType : String) : Int {
        // An unregistered MIME string gives 0, which falls in no type range.
        return typesByMimeType.get(mimeType) ?: 0;
    }

    public fun isAudioType(type: Int) : Boolean {
        // MIDI types count as audio, so isAudioPath is true for a .mid file.
        return (AUDIO_FIRST <= type && AUDIO_LAST >= type)
                || (MIDI_FIRST <= type && MIDI_LAST >= type);
    }

    public fun isVideoType(type: Int) : Boolean {
        return (VIDEO_FIRST <= type && VIDEO_LAST >= type);
    }

    public fun isImageType(type: Int) : Boolean {
        return (IMAGE_FIRST <= type && IMAGE_LAST >= type);
    }

    public fun isPlaylistType(fileType: Int): Boolean {
        return PLAYLIST_FIRST <= fileType && PLAYLIST_LAST >= fileType;
    }
}
