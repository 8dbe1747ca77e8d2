package com.sydato.persistence.util;

import com.sydato.models.User;
import com.sydato.persistence.guideset.guide.Guide;

/**
 * Mutable static fields for the current guide, its id and owner id, the signed-in user and a
 * published flag. GUIDE_IS_PUBLISHED starts true, and the others start null or 0 until assigned.
 */
public class GlobalsUtil {

    public static Guide GUIDE;

    public static long GUIDE_ID;

    public static int GUIDE_OWNER_ID;

    public static User CURRENT_USER;

    public static boolean GUIDE_IS_PUBLISHED = true;
}
