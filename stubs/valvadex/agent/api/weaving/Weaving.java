// Stands in for the agent.
package valvadex.agent.api.weaving;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Weaving {
}
