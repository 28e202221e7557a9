/*
 * Looks up the send and show probabilities for a message type. Content that implements
 * ProbabilityProvider supplies its own values. Other content is looked up by its exact runtime
 * class, and any type without an entry gets a provider that returns 1.0 for both. Null content
 * gives 0 from both public helpers.
 */
package app.live.chatview;

import app.activity.watch.ProbabilityProvider;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.HashMap;

public class SendProbability {
    /**
     * Keys are exact classes, so a subclass of TextMessage finds no entry and gets the default
     * provider.
     */
    public static HashMap<Class<? extends MessageContent>, ProbabilityProvider> probabilityByType = new HashMap();
    public static ProbabilityProvider defaultProbability = null;

    static {
        probabilityByType.put(TextMessage.class, new ProbabilityProvider() {
            @Override
            public double probabilityOfSend(int msgRead) {
                // The send probability of a text message rises linearly with msgRead: 100 gives
                // 0.01 and 10000 gives 1.0, and larger counts go above 1. Zero or negative counts
                // give 1.0.
                if(msgRead > 0){
                    return msgRead * 0.0001;
                }else{
                    return 1.0f;
                }
            }

            @Override
            public double probabilityOfShow(int msgRead) {
                return 1.0f;
            }
        });

        defaultProbability = new ProbabilityProvider() {

            @Override
            public double probabilityOfSend(int msgRead) {
                return 1.0f;
            }

            @Override
            public double probabilityOfShow(int msgRead) {
                return 1.0f;
            }
        };
    }

    public static ProbabilityProvider getProbability(MessageContent content) {
        ProbabilityProvider probabilityProvider = null;
        if (content!=null) {
            if (content instanceof ProbabilityProvider) {
                probabilityProvider = (ProbabilityProvider) content;
            } else {
                probabilityProvider = probabilityByType.get(content.getClass());
            }
        }
        // getProbability never returns null, even for null content.
        return probabilityProvider==null?defaultProbability:probabilityProvider;
    }

    static public double showProbability(MessageContent content, int msgRead) {
        if (content==null) {
            return 0;
        } else {
            return getProbability(content).probabilityOfShow(msgRead);
        }
    }

    static public double sendProbability(MessageContent content, int msgRead) {
        if (content==null) {
            return 0;
        } else {
            return getProbability(content).probabilityOfSend(msgRead);
        }
    }

}
