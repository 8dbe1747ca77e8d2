package com.sydato.android.util;

import com.sydato.models.User;
import com.sydato.persistence.Push;
import com.sydato.persistence.util.GlobalsUtil;

public class GlobalsUtilCurrentUserProvider implements Push.CurrentUserProvider {

    @Override
    public User getCurrentUser() {
        return GlobalsUtil.CURRENT_USER;
    }
}
