/*
 * Supplies the chat input's plugin list for every conversation type: the kit's image plugin, then
 * the goods-sharing plugin. It does not call the parent, so this list replaces the default one.
 */
package com.mivonor.lylx.app.rongcloud;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatExtensionModule extends DefaultExtensionModule{

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> modules = new ArrayList<IPluginModule>();
        modules.add(new ImagePlugin());
        modules.add(new ShareGoodsPlugin());
        return modules;
    }
}
