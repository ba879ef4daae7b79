package shared.app.bus.event;

/**
 * Posted when the user picked another city.
 */
public class CityChangedEvent {
}
