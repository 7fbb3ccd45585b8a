% Part of the ADF solver stand-in (stubs/adfsolver, stubs/adftransformer): the interpretations of
% semantics sem (adm, com or prf) of an ADF given as s(X) or statement(X) and ac(X,F), with F built
% from and/2, or/2, neg/1, statements, c(v) and c(f). ass(X,1) is true, ass(X,0) false, ass(X,u)
% undecided. prf needs --heuristic=Domain --enum-mode=domRec.

stm(X) :- s(X).
stm(X) :- statement(X).

sub(S,F) :- ac(S,F).
sub(S,A) :- sub(S,and(A,_)).
sub(S,B) :- sub(S,and(_,B)).
sub(S,A) :- sub(S,or(A,_)).
sub(S,B) :- sub(S,or(_,B)).
sub(S,A) :- sub(S,neg(A)).
par(S,X) :- sub(S,X), stm(X).

% the worlds of S are the two-valued assignments of its parents, numbered by the bits of W
idx(S,X,I) :- par(S,X), I = #count{ Y : par(S,Y), Y < X }.
world(S,W) :- stm(S), N = #count{ X : par(S,X) }, W = 0..2**N-1.
tr(S,W,X) :- world(S,W), idx(S,X,I), (W / 2**I) \ 2 = 1.

t(S,W,X) :- tr(S,W,X).
t(S,W,c(v)) :- sub(S,c(v)), world(S,W).
t(S,W,and(A,B)) :- sub(S,and(A,B)), t(S,W,A), t(S,W,B).
t(S,W,or(A,B)) :- sub(S,or(A,B)), t(S,W,A).
t(S,W,or(A,B)) :- sub(S,or(A,B)), t(S,W,B).
t(S,W,neg(A)) :- sub(S,neg(A)), world(S,W), not t(S,W,A).
acc(S,W) :- ac(S,F), t(S,W,F).

{ ass(X,1); ass(X,0); ass(X,u) } = 1 :- stm(X).

% completions keep every decided parent
off(S,W) :- world(S,W), par(S,X), ass(X,1), not tr(S,W,X).
off(S,W) :- tr(S,W,X), ass(X,0).
cansat(S) :- acc(S,W), not off(S,W).
canunsat(S) :- world(S,W), not acc(S,W), not off(S,W).

:- ass(S,1), canunsat(S).
:- ass(S,0), cansat(S).
:- ass(S,u), not cansat(S), sem != adm.
:- ass(S,u), not canunsat(S), sem != adm.
% prf: the maximal ones in the information order; the free atom dom keeps domRec at work where
% the grounder has already decided every statement
{ dom } :- sem = prf.
#heuristic dom. [1,true]
#heuristic ass(X,1) : stm(X). [1,true]
#heuristic ass(X,0) : stm(X). [1,true]
