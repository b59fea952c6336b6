/*
 * Part of the stand-in for the app's server, which can't be had (see Server): the list of areas
 * whose request codes and pages it serves. A new area adds its class here, one line.
 */
package stubserver;

public final class Areas {
	static final Server.Area[] AREAS = {
		new AccountArea(),
		new HomeArea(),
		new UploadArea(),
		new OrderArea(),
		new DoctorArea(),
		new DiaryArea(),
		new QuestionArea(),
		new ServiceArea(),
		// its INTER00014 serves all news, the doctors' too
		new ArticleArea(),
	};
}
