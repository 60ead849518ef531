// Stand-in for the RongCloud IMKit (not served by any registry): a module that adds plugins to the input bar.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * The kit's interface has further callbacks, such as onInit.
 */
public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
